package mobile.agent;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler implements RedirectHandler
{
    public final URI getLocationURI(HttpResponse httpresponse, HttpContext httpcontext)
    {
        return getLocation(httpresponse);
    }

    /**
     * Only 301, 302, 303 and 307 count as redirects.
     */
    public final boolean isRedirectRequested(HttpResponse httpresponse, HttpContext httpcontext)
    {
        int i = httpresponse.getStatusLine().getStatusCode();
        return i == 301 || i == 302 || i == 303 || i == 307;
    }

    /**
     * Checks the header in three spellings; if none is present or its value is null, the result is
     * null.
     */
    private URI getLocation(HttpResponse httpresponse)
    {
        Header header = null;
        if (httpresponse.containsHeader("location"))
            header = httpresponse.getFirstHeader("location");
        else
        if (httpresponse.containsHeader("Location"))
            header = httpresponse.getFirstHeader("Location");
        else
        if (httpresponse.containsHeader("LOCATION"))
            header = httpresponse.getFirstHeader("LOCATION");
        if (header != null)
        {
            String value = header.getValue();
            if (value != null)
                return URI.create(value);
        }
        return null;
    }

    LocationRedirectHandler()
    {
    }
}
