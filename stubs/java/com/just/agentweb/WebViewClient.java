/* Stand-in for AgentWeb's view client (see com.just.agentweb.AgentWeb). */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
