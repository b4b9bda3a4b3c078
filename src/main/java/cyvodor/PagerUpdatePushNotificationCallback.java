/*
 * Forwards the result of updating the push-notification token, a callback nested in the SDK's
 * Pager class, to a managed .NET object. Because the interface is nested, its invoker is named
 * with a slash, Pager/IUpdatePushNotificationTokenCallbackInvoker, in the registration string.
 */
package cyvodor;

public class PagerUpdatePushNotificationCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.Pager.UpdatePushNotificationTokenCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFailed:(Lcom/pelsarix/sdk/PagerException;)V:GetOnFailed_Lcom_pelsarix_sdk_PagerException_Handler:Com.Pager.Sdk.Pager/IUpdatePushNotificationTokenCallbackInvoker, Pager.Maui.SDK.Android\n" +
			"n_onSuccess:()V:GetOnSuccessHandler:Com.Pager.Sdk.Pager/IUpdatePushNotificationTokenCallbackInvoker, Pager.Maui.SDK.Android\n" +
			"";
		mono.android.Runtime.register ("Tsh.MiTripleS.Mobile.Maui.Services.Pager.PagerUpdatePushNotificationCallback, Tsh.MiTripleS.Mobile.Maui", PagerUpdatePushNotificationCallback.class, __md_methods);
	}

	public PagerUpdatePushNotificationCallback ()
	{
		super ();
		if (getClass () == PagerUpdatePushNotificationCallback.class) {
			mono.android.TypeManager.Activate ("Tsh.MiTripleS.Mobile.Maui.Services.Pager.PagerUpdatePushNotificationCallback, Tsh.MiTripleS.Mobile.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	public void onFailed (com.pelsarix.sdk.PagerException e)
	{
		// Whatever exception the SDK supplies is passed on as is; the managed handler decides how
		// to report it.
		n_onFailed (e);
	}

	private native void n_onFailed (com.pelsarix.sdk.PagerException e);


	public void onSuccess ()
	{
		n_onSuccess ();
	}

	private native void n_onSuccess ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated, and does nothing if no reference was
		// ever added.
		if (refList != null)
			refList.clear ();
	}
}
