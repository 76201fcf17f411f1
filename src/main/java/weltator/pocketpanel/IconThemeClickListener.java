/*
 * Click handler in LooknFeelEditor that opens the icon pack picker, passing the editor's
 * tvIconTheme text view and ivIconTheme image view, which are looked up again on each click.
 */
package weltator.pocketpanel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import weltator.Utils.IconPackManager;
import weltator.everything.R;

class IconThemeClickListener implements View.OnClickListener{
  final LooknFeelEditor editor;
  
  IconThemeClickListener(final LooknFeelEditor e){
    editor = e;
  }
  
  @Override
  public void onClick(final View v) {
    IconPackManager.showIconPackPicker(editor,false, 
        ((TextView)editor.findViewById(R.id.tvIconTheme)), (ImageView)editor.findViewById(R.id.ivIconTheme));
  }
}
