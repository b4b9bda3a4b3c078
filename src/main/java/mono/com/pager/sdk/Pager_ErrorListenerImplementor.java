/*
 * Delivers error callbacks from Java to managed code. The static block registers native methods
 * for onAuthenticationFailed and onError, and the constructor activates the managed peer. Each
 * callback forwards its arguments to its native counterpart: none for onAuthenticationFailed, one
 * Throwable for onError. The refList pair keeps runtime-added objects reachable from this peer
 * until cleared.
 */
package mono.com.pager.sdk;

public class Pager_ErrorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.Pager.ErrorListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAuthenticationFailed:()V:GetOnAuthenticationFailedHandler:Com.Pager.Sdk.Pager/IErrorListenerInvoker, Pager.Maui.SDK.Android\n" +
			"n_onError:(Ljava/lang/Throwable;)V:GetOnError_Ljava_lang_Throwable_Handler:Com.Pager.Sdk.Pager/IErrorListenerInvoker, Pager.Maui.SDK.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.Pager+IErrorListenerImplementor, Pager.Maui.SDK.Android", Pager_ErrorListenerImplementor.class, __md_methods);
	}
	
	public Pager_ErrorListenerImplementor () { super (); if (getClass () == Pager_ErrorListenerImplementor.class) mono.android.TypeManager.Activate ("Com.Pager.Sdk.Pager+IErrorListenerImplementor, Pager.Maui.SDK.Android", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onAuthenticationFailed ()
	{
		n_onAuthenticationFailed ();
	}
	
	private native void n_onAuthenticationFailed ();
	
	
	public void onError (java.lang.Throwable error)
	{
		n_onError (error);
	}
	
	private native void n_onError (java.lang.Throwable p0);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
