/*
 * WebViewClient subclass that adds nothing and keeps every default behaviour.
 */
package hlhj.fhp.supreme.customview;

import android.webkit.WebViewClient;

public class SafeWebViewClient extends WebViewClient {
}
