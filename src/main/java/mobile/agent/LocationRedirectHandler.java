/*
 * Decides whether an HTTP response is a redirect and where it points, acting as an Apache
 * HttpClient redirect handler.
 */
package mobile.agent;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler implements RedirectHandler
{
    public final URI getLocationURI(HttpResponse response, HttpContext context)
    {
        return getLocation(response);
    }

    public final boolean isRedirectRequested(HttpResponse response, HttpContext context)
    {
        // Only 301, 302, 303 and 307 count as redirects; any other status, such as 300 or 304,
        // returns false.
        int status = response.getStatusLine().getStatusCode();
        return status == HttpStatus.SC_MOVED_PERMANENTLY || status == HttpStatus.SC_MOVED_TEMPORARILY
                || status == HttpStatus.SC_SEE_OTHER || status == HttpStatus.SC_TEMPORARY_REDIRECT;
    }

    private URI getLocation(HttpResponse response)
    {
        Header header = null;
        // The header is looked up in three spellings, lower case, capitalised and upper case, and
        // the first spelling found wins.
        if (response.containsHeader("location"))
            header = response.getFirstHeader("location");
        else
        if (response.containsHeader("Location"))
            header = response.getFirstHeader("Location");
        else
        if (response.containsHeader("LOCATION"))
            header = response.getFirstHeader("LOCATION");
        // Returns null when there is no header or no value; a value that is not a valid URI makes
        // URI.create throw IllegalArgumentException.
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
