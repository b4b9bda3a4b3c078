/*
 * A TypefaceSpan whose paint updates are done by managed code: both updateDrawState, used when
 * text is drawn, and updateMeasureState, used when it is measured, forward the TextPaint to native
 * methods. The family string goes to the Android base span and to the managed constructor alike.
 */
package drasatix;

public class CustomTypefaceSpan
	extends android.text.style.TypefaceSpan
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_updateDrawState:(Landroid/text/TextPaint;)V:GetUpdateDrawState_Landroid_text_TextPaint_Handler\n" +
			"n_updateMeasureState:(Landroid/text/TextPaint;)V:GetUpdateMeasureState_Landroid_text_TextPaint_Handler\n" +
			"";
		mono.android.Runtime.register ("Tsh.MiTripleS.Mobile.Maui.Platforms.Android.Renderers.CustomTypefaceSpan, Tsh.MiTripleS.Mobile.Maui", CustomTypefaceSpan.class, __md_methods);
	}

	public CustomTypefaceSpan (java.lang.String family)
	{
		super (family);
		if (getClass () == CustomTypefaceSpan.class) {
			// The System.String signature picks the managed constructor taking the family, so both
			// sides start from the same value.
			mono.android.TypeManager.Activate ("Tsh.MiTripleS.Mobile.Maui.Platforms.Android.Renderers.CustomTypefaceSpan, Tsh.MiTripleS.Mobile.Maui", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { family });
		}
	}


	public void updateDrawState (android.text.TextPaint paint)
	{
		n_updateDrawState (paint);
	}

	private native void n_updateDrawState (android.text.TextPaint paint);


	public void updateMeasureState (android.text.TextPaint paint)
	{
		// Overriding this too means the base TypefaceSpan's measuring is replaced as well as its
		// drawing.
		n_updateMeasureState (paint);
	}

	private native void n_updateMeasureState (android.text.TextPaint paint);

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
