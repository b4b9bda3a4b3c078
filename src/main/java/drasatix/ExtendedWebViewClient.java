/*
 * A WebViewClient whose page-finished event is handled in managed code; every other WebViewClient
 * callback keeps the Android default behaviour. Registration binds n_onPageFinished before the
 * first instance is built.
 */
package drasatix;

public class ExtendedWebViewClient
	extends android.webkit.WebViewClient
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("Tsh.MiTripleS.Mobile.Maui.Platforms.Android.Renderers.ExtendedWebViewClient, Tsh.MiTripleS.Mobile.Maui", ExtendedWebViewClient.class, __md_methods);
	}

	public ExtendedWebViewClient ()
	{
		super ();
		if (getClass () == ExtendedWebViewClient.class) {
			mono.android.TypeManager.Activate ("Tsh.MiTripleS.Mobile.Maui.Platforms.Android.Renderers.ExtendedWebViewClient, Tsh.MiTripleS.Mobile.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	public void onPageFinished (android.webkit.WebView view, java.lang.String url)
	{
		// The WebView and URL are forwarded without checks; the base WebViewClient.onPageFinished
		// is not called here.
		n_onPageFinished (view, url);
	}

	private native void n_onPageFinished (android.webkit.WebView view, java.lang.String url);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are allowed, so the same object added twice is held twice until cleared.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
