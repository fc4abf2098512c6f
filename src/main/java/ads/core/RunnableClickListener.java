/*
 * Adapts a Runnable to a view click listener; each click runs action once.
 */
package ads.core;

import android.view.View;

public class RunnableClickListener implements View.OnClickListener {

	public final Runnable action;
	
	public RunnableClickListener(final ScmFeature scmFeature, final Runnable action) {
		this.action = action;
	}
	
	@Override
	public void onClick(View v) {
		action.run();		
	}

}
