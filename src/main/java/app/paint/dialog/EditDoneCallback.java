package app.paint.dialog;

import app.settings.AdEvent;

public final class EditDoneCallback implements AdEvent {
   public final PaintDialogCallbackHolder owner;
   public EditDoneCallback(PaintDialogCallbackHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent() {
       // When the event fires, tool 3 is launched through the holder's edit.
       owner.edit.launchTool(3);
   }
}
