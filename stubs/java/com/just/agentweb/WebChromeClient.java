/* Stand-in for AgentWeb's chrome client (see com.just.agentweb.AgentWeb). */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
