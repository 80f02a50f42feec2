package app.paint.dialog;

import app.settings.AdEvent;

public final class ToggleEditCallback implements AdEvent {
   public final PaintDialogCallbackHolder owner;
   public ToggleEditCallback(PaintDialogCallbackHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent() {
       // When the event fires, edit is switched on through toggleEdit(true).
       owner.edit.toggleEdit(true);
   }


}
