/*
 * Builds a modal panel showing one signer's validation result for one document. It has a header
 * line with the outcome and the document name, then one row per validator message from the
 * document, the signer and the signer's certificate, each row with an icon and its deduplicated
 * notes. The constructor builds the whole element tree and then calls addMessages, which calls
 * addMessage for each message. The close callback set through onClose is shared by the menu bar's
 * exit action and the close button, and remove detaches the whole tree at once.
 */
package zalmeno.crypto.gui.validation.panels;

import zalmeno.crypto.gui.facade.StatusLevel;
import zalmeno.crypto.gui.service.i18n.I18N;
import zalmeno.crypto.gui.utils.ClosablePanel;
import zalmeno.crypto.gui.utils.guielements.CGMenuBar;
import zalmeno.crypto.gui.utils.swt.ImageHandler;
import zalmeno.crypto.gui.validation.utils.Constants;
import zalmeno.desktop.View;
import zalmeno.desktop.dom.Button;
import zalmeno.desktop.dom.DOMElement;
import zalmeno.desktop.dom.DivContainer;
import zalmeno.desktop.dom.Image;
import zalmeno.validator.bean.ValidatedDocument;
import zalmeno.validator.bean.ValidatedSigner;
import zalmeno.validator.constants.SignatureFormat;

import it.actalis.ellips.capi.core.msg.MessageLevel;
import it.actalis.ellips.capi.core.msg.ValidatorMessage;
import it.actalis.ellips.capi.core.msg.ValidatorMessageEnum;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.text.StringEscapeUtils;

public class ValidationDetailsModal extends ClosablePanel {
  private final ValidatedDocument document;
  private final DivContainer mainContainer;
  private final DivContainer messageBox;
  /**
   * Set only through onClose and null until then, so both close handlers check it before running
   * it.
   */
  private Runnable closeCallback;
  private final boolean blueIcons;
  private final View view;
  private CGMenuBar menuBar;
  /**
   * True when the signer's format is TST, which selects the mark variants of the title and result
   * texts instead of the sign variants.
   */
  private boolean timestamp;
  /**
   * When true, a message carrying an ES0025 note is shown at WARNING level and its ERROR notes
   * take the warning color.
   */
  private final boolean lenientWarnings;

  private static final I18N i18n = I18N.getInstance(Constants.I18N_VALIDATION_RESOURCE);

  public ValidationDetailsModal(
    DOMElement externalContainer,
    ValidatedSigner signer,
    String headerImageName,
    ValidatedDocument document,
    boolean blueIcons,
    StatusLevel statusLevel,
    View view,
    boolean lenientWarnings) {
    this.document = document;
    this.blueIcons = blueIcons;
    this.view = view;
    this.lenientWarnings = lenientWarnings;
    this.timestamp = SignatureFormat.TST.equals(signer.getFormat());
    view.startBuffering();
    this.mainContainer = new DivContainer("det_mainContainer", externalContainer, view);
    this.mainContainer.addClass("det_mainContainer");

    DivContainer dummyContainer = new DivContainer("det_dummy", this.mainContainer, view);
    dummyContainer.addClass("dummy");

    DivContainer validationDetailsContainer =
      new DivContainer("det_validationDetailsModal", this.mainContainer, view);
    validationDetailsContainer.addClass("det_validationDetailsModal");

    // The exit action closes the menu bar itself and then runs the shared close callback, if one
    // has been set.
    menuBar =
        CGMenuBar.getMinimalMenuBarBuilder()
            .setAppTitle(
                (timestamp
                        ? i18n.get("validation_details_modal_title_mark")
                        : i18n.get("validation_details_modal_title_sign"))
                    + " "
                    + signer.getSignerName())
            .setIsMaximizable(false)
            .setIsMinimizable(true)
            .setParent(validationDetailsContainer)
            .setOnExitClick(
                o -> {
                  menuBar.close();
                  if (closeCallback != null) {
                    closeCallback.run();
                  }
                })
            .setView(view)
            .build();

    DivContainer headerContainer =
        new DivContainer("det_headerContainer", validationDetailsContainer, view);
    headerContainer.addClass("det_headerContainer");

    Image headerImage = new Image("det_headerImage", headerContainer, view);
    headerImage.addClass("det_headerImage");
    headerImage.setSource(ImageHandler.retrieveBase64Image(headerImageName));

    DivContainer headerTextContainer = new DivContainer("det_headerText", headerContainer, view);
    headerTextContainer.addClass("det_text");

    String documentName = document.getShortName();
    // Names shorter than 25 characters are kept whole; otherwise the first 25 are kept and "..."
    // is added, so a 30-character name becomes 28 characters and a name of exactly 25 also gets
    // the suffix.
    String result = documentName.length() < 25 ? documentName : documentName.substring(0, 25).concat("...");
    // Escaping comes after truncation so the cut cannot split an HTML entity, and the name then
    // goes into setInnerHTML as text rather than markup.
    result = StringEscapeUtils.escapeHtml4(result);

    StringBuilder resultBuilder =
        new StringBuilder(i18n.get("validation_details_modal_result_1")).append(" ").append(result).append(" ");
    // The line is the localized prefix, the name and an outcome phrase chosen by level and by
    // timestamp; any other level, such as NONE, leaves the header text empty.
    String resultString =
      switch (statusLevel){
        case SUCCESS ->{
          yield (timestamp
            ? resultBuilder.append(i18n.get("validation_details_modal_result_mark_success"))
            : resultBuilder.append(i18n.get("validation_details_modal_result_sign_success"))).toString();
        }
        case WARNING ->{
          yield (timestamp
            ? resultBuilder.append(i18n.get("validation_details_modal_result_mark_warning"))
            : resultBuilder.append(i18n.get("validation_details_modal_result_sign_warning"))).toString();
        }
        case ERROR ->{
          yield (timestamp
            ? resultBuilder.append(i18n.get("validation_details_modal_result_mark_error"))
            : resultBuilder.append(i18n.get("validation_details_modal_result_sign_error"))).toString();
        }
        default -> {
          yield "";
        }
      };
    headerTextContainer.setInnerHTML(resultString);

    this.messageBox = new DivContainer("det_box", validationDetailsContainer, view);
    this.messageBox.addClass("det_box");

    Button closeButton =
      new Button(
        "det_close",
        validationDetailsContainer,
        view,
        () -> i18n.get("validation_details_modal_close"));
    closeButton.onClick(
        event -> {
          if (closeCallback != null) {
            closeCallback.run();
          }
        });
    closeButton.addClass("cg-button-secondary");
    closeButton.addClass("det_close");

    view.stopBuffering();
    // addMessages runs after this buffering pair is closed and opens its own pair around the
    // message rows.
    addMessages(signer);
    mainContainer.focus();
    mainContainer.onKeyPress(closeOnEsc);
  }

  /**
   * Adds rows in a fixed order: document messages, then signer messages, then certificate messages
   * when the signer has a certificate.
   */
  private void addMessages(ValidatedSigner signer) {
    this.view.startBuffering();
    // One counter runs across all three lists so element IDs stay unique; two document messages
    // and one signer message get indices 0, 1 and 2.
    AtomicInteger counter = new AtomicInteger();
    LinkedList<ValidatorMessage> messages = document.getMessages();

    for (ValidatorMessage message : messages) {
      addMessage(message, messageBox, counter.getAndIncrement());
    }

    messages = signer.getMessages();

    for (ValidatorMessage message : messages) {
      addMessage(message, messageBox, counter.getAndIncrement());
    }

    if (signer.getCert() != null) {
      messages = signer.getCert().getMessages();

      for (ValidatorMessage message : messages) {
        addMessage(message, messageBox, counter.getAndIncrement());
      }
    }

    this.view.stopBuffering();
  }

  /**
   * Builds one row under containerM: the icon and message HTML inside a single-message container,
   * followed by a sub-note container with one entry per distinct note code.
   */
  private void addMessage(ValidatorMessage vm, DivContainer containerM, int index) {
    DivContainer messageDetailContainer = new DivContainer("detail_" + index, containerM, this.view);
    DivContainer singleMessageContainer =
      new DivContainer("det_singleMessageContainer" + index, messageDetailContainer, this.view);
    singleMessageContainer.addClass("det_singleMessageContainer");

    MessageLevel level;
    // The downgrade needs both the lenient flag and an ES0025 note; it changes the icon and the
    // color of ERROR notes but not the message text.
    boolean downgradeLevel =
        this.lenientWarnings
          && ValidationDetailsModal.hasEs0025Note(vm);

    if (downgradeLevel) {
      level = MessageLevel.WARNING;           // forza il livello a WARNING
    } else {
      level = vm.getLevel();                  // altrimenti usa il livello reale
    }
    String imageSource = this.getStatusIcon(level);

    Image statusIcon = new Image("statusIcon_" + index, singleMessageContainer, this.view);
    // An empty icon name, returned for levels the switch does not list, leaves the image without a
    // source or class.
    if (!imageSource.isEmpty()) {
      statusIcon.setSource(ImageHandler.retrieveBase64Image(imageSource));
      statusIcon.addClass("det_icon");
    }

    DivContainer detText = new DivContainer("detText_" + index, singleMessageContainer, this.view);
    detText.addClass("det_text");
    detText.setInnerHTML(vm.getMessage());

    DivContainer subNote = new DivContainer("subNote_" + index, messageDetailContainer, this.view);
    if (vm.getNotes() != null && !vm.getNotes().isEmpty()) {
      AtomicInteger counter = new AtomicInteger();
      // Notes are deduplicated by message code: only the first note with a given code is shown,
      // and the counter advances only for shown notes, giving IDs such as subNoteContainer_2_0 and
      // subNoteContainer_2_1.
      HashSet<String> codes = new HashSet<>();

      for (ValidatorMessage note : vm.getNotes()) {
        if (!codes.contains(note.getMessageCode())) {
          codes.add(note.getMessageCode());
          DivContainer detailSub =
            new DivContainer(
              "subNoteContainer_" + index + "_" + counter.getAndIncrement(), containerM, this.view);
          subNote.addClass("det_subNote");
          String noteMessage = note.getMessage();

          // Custom link tags in the note text become HTML anchors before the text is inserted.
          if (noteMessage.contains("link")) {
            noteMessage = noteMessage.replace("<link>", "<a>");
            noteMessage = noteMessage.replace("</link>", "</a>");
          }

          // An IS0017 note's own text is replaced by the localized additional-information text.
          if (ValidatorMessageEnum.IS0017_ADDITIONAL_INFORMATION
            .getCode()
            .equals(note.getMessageCode())) {
            noteMessage = i18n.get("validation_details_modal_additional_info");
          }

          detailSub.setInnerHTML(noteMessage);
          subNote.appendChild(detailSub);

          // ERROR notes take the error color unless the row was downgraded, when they take the
          // warning color; WARNING notes take the warning color and other levels keep the default
          // style.
          if (note.getLevel().equals(MessageLevel.ERROR)) {
            if (downgradeLevel) {
              detailSub.setStyle("color", "#AA7400");     // WARNING ambra
            } else {
              detailSub.setStyle("color", "#D0171A");
            }
          } else if (note.getLevel().equals(MessageLevel.WARNING)) {
            detailSub.setStyle("color", "#AA7400");
          }
        }
      }
    }
  }

  /**
   * NONE and INFO share the success icon, in its blue variant when blueIcons is set, WARNING and
   * ERROR have their own icons, and any other level yields an empty string.
   */
  private String getStatusIcon(MessageLevel messageLevel) {

   switch (messageLevel) {
     case NONE:
     case INFO:
       return this.blueIcons ? "successBlue.svg" : "success.svg";

     case WARNING:
       return "warning.svg";
     case ERROR:
       return "error.svg";
     default:
       return "";
   }

  }

  /**
   * Keeps the callback for the menu bar exit and the close button, and also passes it to the
   * superclass.
   */
  @Override
  public void onClose(Runnable closeCallback) {
    this.closeCallback = closeCallback;
    super.onClose(closeCallback);
  }

  /**
   * Removes the outer container, the parent of every element this panel built.
   */
  public void remove() {
    this.mainContainer.remove();
  }

  protected void closeInternal() {
  }
  /**
   * Scans the notes for the ES0025 code and returns at the first match.
   */
  private static boolean hasEs0025Note(ValidatorMessage vm) {
    for (ValidatorMessage n : vm.getNotes()) {
      if (n.getMessageCode().equals(ValidatorMessageEnum.ES0025_NOTIMESTAMPRELATED.getCode())) return true;
    }
    return false;
  }
}
