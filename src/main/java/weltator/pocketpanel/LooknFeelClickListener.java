/*
 * Forwards every click on the view it is attached to straight to the editor's openFontPicker,
 * whichever view was clicked.
 */
package weltator.pocketpanel;

import android.view.View;

class LooknFeelClickListener implements View.OnClickListener {
    final LooknFeelEditor editor;

    LooknFeelClickListener(LooknFeelEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.openFontPicker();
    }
}
