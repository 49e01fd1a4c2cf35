/* Stand-in for the Obleno SDK's companion banner (not the real SDK): a plain View that shows no ad. */
package com.obleno.sdk.companionView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OblenoCompanionView extends View {

    public OblenoCompanionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompanionListener(OblenoCompanionListener listener) {
        // No ad is ever loaded, so the listener is never told anything.
    }
}
