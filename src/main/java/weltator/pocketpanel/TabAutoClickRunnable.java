/*
 * Clicks whichever trigger-editor tab label is currently active, so that label's own click
 * listener runs again.
 */
package weltator.pocketpanel;

/**
 * Clicks rightLabel when isRight is set, leftLabel otherwise.
 */
class TabAutoClickRunnable implements Runnable {
	final TriggerEditor triggerEditor;

	TabAutoClickRunnable(TriggerEditor triggerEditor) {
		this.triggerEditor = triggerEditor;
	}

	@Override
	public void run() {
		if (triggerEditor.isRight) {
			// performClick calls the label's click listener synchronously.
			triggerEditor.rightLabel.performClick();
		} else {
			triggerEditor.leftLabel.performClick();
		}
	}
}
