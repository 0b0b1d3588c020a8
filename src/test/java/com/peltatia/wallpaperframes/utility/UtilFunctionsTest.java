/*
 * Feeds each Volley error class to UtilFunctions.showVolleyError and checks the start of the
 * message. ClientError, a Volley subclass of ServerError, is reported as ServerError.
 * NoConnectionError, a subclass of NetworkError, keeps its own name. A plain VolleyError yields an
 * empty string.
 */
package com.peltatia.wallpaperframes.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.peltatia.wallpaperframes.AppTest;

import org.junit.Test;

public class UtilFunctionsTest extends AppTest {

    /**
     * Returns the message text, which the asserts check by prefix or suffix.
     */
    private static String kind(VolleyError error) {
        return UtilFunctions.showVolleyError(app(), error);
    }

    /** The theme list's Retry message: each Volley failure is named by its own kind, subclasses before their parents. */
    @Test
    public void volleyErrorKinds() {
        assertTrue(kind(new NoConnectionError()).startsWith("NoConnectionError:"));
        assertTrue(kind(new TimeoutError()).startsWith("TimeoutError:"));
        assertTrue(kind(new ServerError()).startsWith("ServerError:"));
        // No separate ClientError name is produced; it falls into the ServerError case.
        assertTrue(kind(new ClientError()).startsWith("ServerError:"));
        assertTrue(kind(new AuthFailureError()).startsWith("AuthFailureError:"));
        assertTrue(kind(new ParseError()).startsWith("ParseError:"));
        assertTrue(kind(new NetworkError()).startsWith("NetworkError:"));
        // The named messages end in a line break.
        assertTrue(kind(new NoConnectionError()).endsWith("\n"));
        // The base class matches no case and gives an empty string.
        assertEquals("", kind(new VolleyError()));
    }
}
