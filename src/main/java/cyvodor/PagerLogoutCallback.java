/*
 * Reports whether an SDK logout finished, forwarding each outcome to a managed .NET object.
 * onSuccess carries no data, which is why its registered signature is ()V, while onFailed hands
 * over the exception.
 */
package cyvodor;

public class PagerLogoutCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.LogoutCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFailed:(Lcom/pelsarix/sdk/PagerException;)V:GetOnFailed_Lcom_pelsarix_sdk_PagerException_Handler:Com.Pager.Sdk.ILogoutCallbackInvoker, Pager.Maui.SDK.Android\n" +
			"n_onSuccess:()V:GetOnSuccessHandler:Com.Pager.Sdk.ILogoutCallbackInvoker, Pager.Maui.SDK.Android\n" +
			"";
		mono.android.Runtime.register ("Tsh.MiTripleS.Mobile.Maui.Services.Pager.PagerLogoutCallback, Tsh.MiTripleS.Mobile.Maui", PagerLogoutCallback.class, __md_methods);
	}

	public PagerLogoutCallback ()
	{
		super ();
		if (getClass () == PagerLogoutCallback.class) {
			// The empty signature string and empty argument array select the managed parameterless
			// constructor.
			mono.android.TypeManager.Activate ("Tsh.MiTripleS.Mobile.Maui.Services.Pager.PagerLogoutCallback, Tsh.MiTripleS.Mobile.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	public void onFailed (com.pelsarix.sdk.PagerException e)
	{
		n_onFailed (e);
	}

	private native void n_onFailed (com.pelsarix.sdk.PagerException e);


	public void onSuccess ()
	{
		n_onSuccess ();
	}

	private native void n_onSuccess ();

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use and keeps added objects strongly reachable from this peer,
	 * so Java does not collect them while the managed side still needs them.
	 */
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
