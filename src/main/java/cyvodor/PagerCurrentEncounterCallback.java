/*
 * Delivers the result of a current-encounter request from the SDK to a managed .NET object.
 * Registration in the static block wires n_onError and n_onSuccess to their managed handlers
 * before any instance exists, and each Java callback is a one-line hop into that code.
 */
package cyvodor;

public class PagerCurrentEncounterCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.EncounterCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/pelsarix/sdk/PagerException;)V:GetOnError_Lcom_pelsarix_sdk_PagerException_Handler:Com.Pager.Sdk.IEncounterCallbackInvoker, Pager.Maui.SDK.Android\n" +
			"n_onSuccess:(Lcom/pelsarix/sdk/Encounter;)V:GetOnSuccess_Lcom_pelsarix_sdk_Encounter_Handler:Com.Pager.Sdk.IEncounterCallbackInvoker, Pager.Maui.SDK.Android\n" +
			"";
		// The first argument names the managed type and assembly this Java class stands for; the
		// runtime uses it to find the handlers listed above.
		mono.android.Runtime.register ("Tsh.MiTripleS.Mobile.Maui.Services.Pager.PagerCurrentEncounterCallback, Tsh.MiTripleS.Mobile.Maui", PagerCurrentEncounterCallback.class, __md_methods);
	}

	public PagerCurrentEncounterCallback ()
	{
		super ();
		if (getClass () == PagerCurrentEncounterCallback.class) {
			mono.android.TypeManager.Activate ("Tsh.MiTripleS.Mobile.Maui.Services.Pager.PagerCurrentEncounterCallback, Tsh.MiTripleS.Mobile.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (com.pelsarix.sdk.PagerException e)
	{
		n_onError (e);
	}

	private native void n_onError (com.pelsarix.sdk.PagerException e);


	public void onSuccess (com.pelsarix.sdk.Encounter encounter)
	{
		// The Encounter passes through untouched; any check on it happens on the managed side.
		n_onSuccess (encounter);
	}

	private native void n_onSuccess (com.pelsarix.sdk.Encounter encounter);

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
