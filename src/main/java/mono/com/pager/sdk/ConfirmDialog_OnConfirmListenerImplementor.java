/*
 * Bridges a Java confirm-dialog callback into managed code. Loading the class registers its native
 * method table with the runtime, the constructor activates the matching managed peer, and
 * onConfirm hands the dialog to the native n_onConfirm. The refList methods let the runtime keep
 * Java objects reachable from this peer.
 */
package mono.com.pager.sdk;

public class ConfirmDialog_OnConfirmListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.ConfirmDialog.OnConfirmListener
{
	public static final String __md_methods;
	static {
		// Each entry ends in a newline; (Lcom/pelsarix/sdk/ConfirmDialog;)V is the JNI signature
		// of a method that takes one ConfirmDialog and returns void, matching n_onConfirm.
		__md_methods = 
			"n_onConfirm:(Lcom/pelsarix/sdk/ConfirmDialog;)V:GetOnConfirm_Lcom_pelsarix_sdk_ConfirmDialog_Handler:Com.Pager.Sdk.ConfirmDialog/IOnConfirmListenerInvoker, Pager.Maui.SDK.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.ConfirmDialog+IOnConfirmListenerImplementor, Pager.Maui.SDK.Android", ConfirmDialog_OnConfirmListenerImplementor.class, __md_methods);
	}
	
	/**
	 * Activation runs only when exactly this class is constructed, so a subclass does not activate
	 * this managed type in its place.
	 */
	public ConfirmDialog_OnConfirmListenerImplementor () { super (); if (getClass () == ConfirmDialog_OnConfirmListenerImplementor.class) mono.android.TypeManager.Activate ("Com.Pager.Sdk.ConfirmDialog+IOnConfirmListenerImplementor, Pager.Maui.SDK.Android", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onConfirm (com.pelsarix.sdk.ConfirmDialog dialog)
	{
		n_onConfirm (dialog);
	}
	
	private native void n_onConfirm (com.pelsarix.sdk.ConfirmDialog p0);
	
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
