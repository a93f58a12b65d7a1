/*
 * Works out the status level and the label text shown for a signer; a null signer yields NONE and
 * the label "ROOT".
 */
package zalmeno.crypto.gui.validation.utils;

import zalmeno.crypto.gui.facade.StatusLevel;
import zalmeno.crypto.gui.service.i18n.I18N;
import zalmeno.validator.bean.ValidatedSigner;

public class SignerUtils {
  private static final I18N i18n = I18N.getInstance(Constants.I18N_VALIDATION_RESOURCE);

  /**
   * A valid signer is WARNING when it has bean warnings and SUCCESS otherwise; an invalid one is
   * ERROR.
   */
  public static StatusLevel getSignerLevel(ValidatedSigner signer) {
    StatusLevel statusLevel = StatusLevel.NONE;
    if (signer != null) {
      if (signer.isValid()) {
        statusLevel = signer.hasBeanWarnings() ? StatusLevel.WARNING : StatusLevel.SUCCESS;
      } else {
        statusLevel = StatusLevel.ERROR;
      }
    }
    return statusLevel;
  }

  public static String getSignerDescription(ValidatedSigner signer, boolean isCntSig) {
    String label = "ROOT";
    if (signer != null) {
      // The label is the mark or sign text, the format name in parentheses with the
      // countersignature text when isCntSig is set, then the signer name, e.g. "<sign text>
      // (<format>) <name>"; the NO_CERT_FOUND_INSIDE_SIGNATURE name is shown as localized
      // no-certificate text.
      label =
        "TST".equals(signer.getFormat().name())
          ? i18n.get("validation_form__signers__row_mark_info")
          : i18n.get("validation_form__signers__row_sign_info");
      label = label + " (" + signer.getFormat().name();
      label = label + (isCntSig ? " " + i18n.get("validated_signer_model_countersignature") + ") " : ") ");
      String certInfo = signer.getSignerName();
      if (certInfo != null && certInfo.equals("NO_CERT_FOUND_INSIDE_SIGNATURE")) {
        certInfo = i18n.get("validation_form__signers__no_cert");
      }
      label = label + certInfo;
    }
    return label;
  }
}
