/*
 * Answers a long press on a view by showing a long toast reading "Add fonts" and consuming the
 * event.
 */
package weltator.pocketpanel;

import android.view.View;
import android.widget.Toast;

class AddFontsLongClickListener implements View.OnLongClickListener
{
	final LooknFeelEditor editor;
	
	AddFontsLongClickListener(LooknFeelEditor editor)
	{
		this.editor=editor;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		Toast.makeText(editor.getBaseContext(), "Add fonts", Toast.LENGTH_LONG).show();
		return true;
	}
}
