/*
 * Passes session callbacks from Java into managed code. Class loading registers three native
 * methods with the runtime, and construction activates the matching managed peer.
 * onCreateEncounter and onUpdateEncounter forward a session and an encounter to their n_
 * counterparts in the same argument order, while onSessionInvalid forwards only the session.
 * monodroidAddReference keeps objects reachable from this peer, and monodroidClearReferences
 * releases them.
 */
package mono.com.pager.sdk;

public class SessionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.SessionListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateEncounter:(Lcom/pelsarix/sdk/PagerSession;Lcom/pelsarix/sdk/Encounter;)V:GetOnCreateEncounter_Lcom_pelsarix_sdk_PagerSession_Lcom_pelsarix_sdk_Encounter_Handler:Com.Pager.Sdk.ISessionListenerInvoker, Pager.Maui.SDK.Android\n" +
			"n_onSessionInvalid:(Lcom/pelsarix/sdk/PagerSession;)V:GetOnSessionInvalid_Lcom_pelsarix_sdk_PagerSession_Handler:Com.Pager.Sdk.ISessionListenerInvoker, Pager.Maui.SDK.Android\n" +
			"n_onUpdateEncounter:(Lcom/pelsarix/sdk/PagerSession;Lcom/pelsarix/sdk/Encounter;)V:GetOnUpdateEncounter_Lcom_pelsarix_sdk_PagerSession_Lcom_pelsarix_sdk_Encounter_Handler:Com.Pager.Sdk.ISessionListenerInvoker, Pager.Maui.SDK.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.ISessionListenerImplementor, Pager.Maui.SDK.Android", SessionListenerImplementor.class, __md_methods);
	}
	
	/**
	 * Only a direct instance, not a subclass, triggers activation here, with an empty signature
	 * string and no constructor arguments.
	 */
	public SessionListenerImplementor () { super (); if (getClass () == SessionListenerImplementor.class) mono.android.TypeManager.Activate ("Com.Pager.Sdk.ISessionListenerImplementor, Pager.Maui.SDK.Android", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onCreateEncounter (com.pelsarix.sdk.PagerSession session, com.pelsarix.sdk.Encounter encounter)
	{
		n_onCreateEncounter (session, encounter);
	}
	
	private native void n_onCreateEncounter (com.pelsarix.sdk.PagerSession p0, com.pelsarix.sdk.Encounter p1);
	
	
	public void onSessionInvalid (com.pelsarix.sdk.PagerSession session)
	{
		n_onSessionInvalid (session);
	}
	
	private native void n_onSessionInvalid (com.pelsarix.sdk.PagerSession p0);
	
	
	public void onUpdateEncounter (com.pelsarix.sdk.PagerSession session, com.pelsarix.sdk.Encounter encounter)
	{
		n_onUpdateEncounter (session, encounter);
	}
	
	private native void n_onUpdateEncounter (com.pelsarix.sdk.PagerSession p0, com.pelsarix.sdk.Encounter p1);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clearing empties the list but keeps it allocated; if nothing was ever added, refList is
	 * still null and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
