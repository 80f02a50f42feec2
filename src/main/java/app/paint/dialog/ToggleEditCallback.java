package app.paint.dialog;

import app.settings.AdEvent;

public final class ToggleEditCallback implements AdEvent {
   public final PaintDialogCallbackHolder owner;
   public ToggleEditCallback(PaintDialogCallbackHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent() {
       // When the event fires, the whole-image save dialog opens with the background option on.
       owner.edit.showSaveDialog(true);
   }


}
