/*
 * Works out the status level, the label and the icon CSS class shown for a validated document.
 * getDocumentLevel and getDocumentDescription both check for EA0003 invalid data first. Both also
 * treat an unsigned document inside a signed parent differently from other unsigned documents.
 * getStatusIconClass maps a level, such as one returned by getDocumentLevel, to a class name.
 */
package zalmeno.crypto.gui.validation.utils;

import zalmeno.crypto.gui.facade.StatusLevel;
import zalmeno.crypto.gui.service.i18n.I18N;
import zalmeno.validator.bean.ValidatedDocument;
import zalmeno.validator.constants.ContainerFormat;

import it.actalis.ellips.capi.core.msg.ValidatorMessageEnum;

public class DocumentUtils {
  private static final I18N i18n = I18N.getInstance(Constants.I18N_VALIDATION_RESOURCE);

  public static StatusLevel getDocumentLevel(ValidatedDocument document) {
    if (document.hasMessage(ValidatorMessageEnum.EA0003_INVALID_DATA)) {
      return StatusLevel.NONE;
    }

    // An unsigned document gets a real level only when its parent is signed and it has reference
    // signers: ERROR if any of them fails, otherwise WARNING or SUCCESS by bean warnings; any
    // other unsigned document gets NONE.
    if (!document.isSigned()) {
      if (document.getParent() != null
        && document.getParent().isSigned()
        && !document.getReferenceSigners().isEmpty()) {
        if (!document.isReferenceSignersAllOK()) {
          return StatusLevel.ERROR;
        }

        return document.hasBeanWarnings() ? StatusLevel.WARNING : StatusLevel.SUCCESS;
      }

      return StatusLevel.NONE;
    } else if (!document.isOverAllOk()) {
      return StatusLevel.ERROR;
    } else {
      // A signed, overall valid document is SUCCESS only with no bean warnings and, when its first
      // signer's container is ASIC, only if every sub-document has a reference signer; a signed
      // document is expected to have at least one signer here.
      return !document.hasBeanWarnings() && (document.getSigners().get(0).getContainerFormat() != ContainerFormat.ASIC || document.isAllSubDocumentHaveReferenceSigner())
        ? StatusLevel.SUCCESS : StatusLevel.WARNING;
    }
  }

  public static String getDocumentDescription(ValidatedDocument document) {
    if (document.getShortName() == null) {
      return "ROOT";
    } else if (document.hasMessage(ValidatorMessageEnum.EA0003_INVALID_DATA)) {
      return document.getShortName()
        + " - "
        + document.getMessageByCode(ValidatorMessageEnum.EA0003_INVALID_DATA);
    } else if (document.isSigned()) {
      return document.getShortName();
    } else {
      // The "not signed" suffix is added only when there is no parent, or when the parent is
      // signed but this document has no reference signers.
      return document.getParent() != null
        && (!document.getParent().isSigned() || !document.getReferenceSigners().isEmpty())
        ? document.getShortName()
        : document.getShortName()
        + " - "
        + i18n.get("validation_form__validated_document_model_file_not_signed");
    }
  }

  public static String getStatusIconClass(StatusLevel statusLevel, boolean blueIcons) {
    if (StatusLevel.SUCCESS.equals(statusLevel) && blueIcons) {
      return "ver_success_blue_icon";
    } else if (StatusLevel.SUCCESS.equals(statusLevel)) {
      return "ver_success_icon";
    } else if (StatusLevel.WARNING.equals(statusLevel)) {
      return "ver_warning_icon";
    } else {
      // NONE and a null level both fall through to an empty class name.
      return StatusLevel.ERROR.equals(statusLevel) ? "ver_error_icon" : "";
    }
  }
}
