/*
 * Receives the outcome of an SDK sign-in and passes it to a managed .NET object. The static block
 * binds the native n_ methods to managed handlers, the constructor activates the managed peer, and
 * onFailed and onSuccess forward their argument unchanged, null included.
 */
package cyvodor;

public class PagerAuthenticateCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.AuthenticationCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries are newline-terminated and read native name:JNI signature:handler getter:invoker
		// type; the registration below must run before any n_ call can resolve.
		__md_methods = 
			"n_onFailed:(Lcom/pelsarix/sdk/PagerException;)V:GetOnFailed_Lcom_pelsarix_sdk_PagerException_Handler:Com.Pager.Sdk.IAuthenticationCallbackInvoker, Pager.Maui.SDK.Android\n" +
			"n_onSuccess:(Lcom/pelsarix/sdk/PagerSession;)V:GetOnSuccess_Lcom_pelsarix_sdk_PagerSession_Handler:Com.Pager.Sdk.IAuthenticationCallbackInvoker, Pager.Maui.SDK.Android\n" +
			"";
		mono.android.Runtime.register ("Tsh.MiTripleS.Mobile.Maui.Services.Pager.PagerAuthenticateCallback, Tsh.MiTripleS.Mobile.Maui", PagerAuthenticateCallback.class, __md_methods);
	}

	public PagerAuthenticateCallback ()
	{
		super ();
		// Activation runs only for this exact class, so a Java subclass does not get a peer of
		// this managed type here.
		if (getClass () == PagerAuthenticateCallback.class) {
			mono.android.TypeManager.Activate ("Tsh.MiTripleS.Mobile.Maui.Services.Pager.PagerAuthenticateCallback, Tsh.MiTripleS.Mobile.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	public void onFailed (com.pelsarix.sdk.PagerException e)
	{
		n_onFailed (e);
	}

	private native void n_onFailed (com.pelsarix.sdk.PagerException e);


	public void onSuccess (com.pelsarix.sdk.PagerSession session)
	{
		n_onSuccess (session);
	}

	private native void n_onSuccess (com.pelsarix.sdk.PagerSession session);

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
