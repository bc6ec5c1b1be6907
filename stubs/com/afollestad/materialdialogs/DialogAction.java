// Stand-in for Material Dialogs' com.afollestad.materialdialogs.DialogAction: the dialog's buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
  POSITIVE,
  NEUTRAL,
  NEGATIVE
}
