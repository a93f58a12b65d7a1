/*
 * Holds the resource path for the validation screens' localized texts.
 */
package zalmeno.crypto.gui.validation.utils;

public class Constants {
    public final static String I18N_VALIDATION_RESOURCE = "zalmeno/crypto/gui/validation/i18n/i18n";   // NOSONAR
}
