package solbevan.android.primaryenglish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

/**
 * Message 1 redraws the earth one step further and posts itself again, so it keeps spinning every
 * 100 ms.
 */
class EarthRotateHandler extends Handler{
	final MainActivity activity;
	EarthRotateHandler(MainActivity _a){
		activity=_a;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
            //The default bitmap
            Bitmap bitmapOrg = BitmapFactory.decodeResource(activity.getResources(),R.drawable.earth);              
            //This object is used to transform bitmaps
            Matrix matrix = new Matrix();              
            //Gets the dimensions of the bitmap
            int width = bitmapOrg.getWidth();
            int height = bitmapOrg.getHeight();
            //Advances the rotation angle by 6 degrees
            activity.counter+=6;
            // The angle wraps at 360 so it stays between 0 and 354; for example 354 + 6 gives 0.
            if(activity.counter==360)activity.counter=0;
            // The rotation always starts from the original bitmap, so rounding errors do not build
            // up from frame to frame.
            matrix.postRotate(activity.counter);
            //Creates a new bitmap rotated by the current angle
            Bitmap newBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
            //Sets the result      
            activity.searchImage.setImageBitmap(newBitmap);
            Message msgRot = activity.handler.obtainMessage(1);
            // The loop reposts itself with no stop condition, so removing message 1 is the only
            // way to stop it.
            activity.handler.sendMessageDelayed(msgRot,100);
            
            break;
		}	
	}
}
