package zalmeno.crypto.gui.validation.panels;

import zalmeno.crypto.gui.facade.StatusLevel;
import zalmeno.crypto.gui.properties.ClientProperties;
import zalmeno.crypto.gui.properties.UserProperties;
import zalmeno.crypto.gui.service.i18n.I18N;
import zalmeno.crypto.gui.utils.guielements.CGTooltip;
import zalmeno.crypto.gui.utils.swt.ImageHandler;
import zalmeno.crypto.gui.validation.utils.DocumentUtils;
import zalmeno.crypto.gui.validation.utils.SignerUtils;
import zalmeno.desktop.DOMEvent;
import zalmeno.desktop.Event;
import zalmeno.desktop.View;
import zalmeno.desktop.dom.Button;
import zalmeno.desktop.dom.DOMElement;
import zalmeno.desktop.dom.DivContainer;
import zalmeno.desktop.dom.Image;
import zalmeno.desktop.dom.SpanContainer;
import zalmeno.validator.bean.ReferenceDoc;
import zalmeno.validator.bean.SignatureInformation;
import zalmeno.validator.bean.ValidatedDocument;
import zalmeno.validator.bean.ValidatedSigner;
import zalmeno.validator.constants.ContainerFormat;
import zalmeno.validator.constants.SignatureFormat;

import it.actalis.ellips.capi.core.msg.ValidatorMessage;
import it.actalis.ellips.capi.core.msg.ValidatorMessageEnum;
import it.actalis.ellips.capi.datahandlers.builders.DataHandlerBuilder;
import it.actalis.ellips.capi.datahandlers.inputs.FileInputHandler;
import it.actalis.ellips.capi.datahandlers.inputs.InputHandler;
import it.actalis.ellips.capi.datahandlers.inputs.TempFileInputHandler;
import it.actalis.ellips.capi.logging.EllipsLogger;
import it.actalis.ellips.capi.logging.EllipsLoggerFactory;
import it.actalis.vol.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

/**
 * One row of the validation document tree. The constructor builds all DOM elements at once;
 * children, parent links and callbacks are attached by the caller.
 */
public class DocumentTreeElement
{
	 //messages
	private static final I18N messages = I18N.getInstance(zalmeno.crypto.gui.validation.utils.Constants.I18N_VALIDATION_RESOURCE);

	/**
	 * Tree level
	 */
	private final int level;

	/**
	 * Base ID for this element
	 */
	private final String id;

	/**
	 * ValidatedDocument for this element;
	 */
	private final ValidatedDocument document;

	/**
	 * Children of this element;
	 */
	private final List<DocumentTreeElement> children = new ArrayList<>();

	/**
	 * Parent of this element;
	 */
	private final DocumentTreeElement parent;

	/**
	 * Div container of the row
	 */
	private final DivContainer rowContainer;

	/**
	 * Container of left side
	 */
	private final DivContainer internalContainer;

	/**
	 * Arrow container
	 */
	private final SpanContainer arrowContainer;

	/**
	 * Document/Signer name
	 */
	private final SpanContainer signerName;

	/**
	 * Document/Signer name used as arrow text
	 */
	private final SpanContainer signerNameCollapsed;

	/**
	 * Icons container
	 */
	private SpanContainer rightIconsContainer;

	/**
	 * Trash icon of the root document
	 */
	private Image trashIconImage;

	/**
	 * Change document button, created when the detached document does not match
	 */
	private Button changeDocumentButton;

	/**
	 * Select document button, created when the detached document is absent
	 */
	private Button selectDocumentButton;

	/**
	 * Callback executed when an item is selected
	 */
	private Runnable selectListener = null;

	/**
	 * Callback executed then the arrow is clicked
	 */
	private Runnable arrowClickListener = null;

	/**
	 * Callback executed when a row is double clicked
	 */
	private Runnable doubleClickListener = null;

	/**
	 * Callback executed when trash icon is clicked
	 */
	private Runnable trashListener = null;

	/**
	 * Callback executed when the change document button is clicked
	 */
	private Runnable changeDocumentListener = null;

	/**
	 * Callback executed when the select document button is clicked
	 */
	private Runnable selectDocumentListener = null;

	/**
	 * True if the row has an arrow
	 */
	private boolean collapsable = false;

	/**
	 * True if it is collpased
	 */
	private boolean collapsed = false;

	/**
	 * Detached match
	 */
	private boolean detachedMatch;

	/**
	 * Detached absent
	 */
	private boolean detachedAbsent;

	/**
	 * Selection status
	 */
	private boolean selected = false;

	/**
	 * Signer description
	 */
	private String signerDescription = "";

	/**
	 * Icons base64 content
	 */
	private static final String trashIcon = ImageHandler.retrieveBase64Image("trash.svg");

	/**
	 * Icons base64 content
	 */
	private static final String trashHoverIcon = ImageHandler.retrieveBase64Image("trash_hover.svg");

	/**
	 * Document type extension
	 */
	private String documentExtension = "";

	/**
	 * Logger - used to notify errors
	 */
	private static final EllipsLogger logger = EllipsLoggerFactory.getLogger(Constants.CAPI_LOGGER_NAME);

	/**
	 * Current view
	 */
	private final View view;

	/**
	 * Whether the tree must be shown compressed or not.
	 */
	private final boolean compactStatus;

	/**
	 * Signatures
	 */
	private int signatureCount;

	public DocumentTreeElement(String baseId, DOMElement root, View view, DocumentTreeElement parent, int level, int position, ValidatedDocument document, boolean compactStatus, boolean detachedAbsent, boolean collapsed)
	{
		// The root element's id is used as the container id of the new row.
		this(baseId, root.getId(), view, parent, level, position, document, compactStatus, detachedAbsent, collapsed);
	}

	public DocumentTreeElement(String baseId, String rootId, View view, DocumentTreeElement parent, int level, int position, ValidatedDocument document, boolean compactStatus, boolean detachedAbsent, boolean collapsed)
	{
		//store params
		this.view = view;
		this.level = level;
		this.id = baseId;
		this.document = document;
		this.parent = parent;
		this.compactStatus = compactStatus;
		this.collapsed = collapsed;
		this.detachedAbsent = detachedAbsent;

		//row container
		this.rowContainer = new DivContainer(baseId, rootId, view);
		this.rowContainer.addClass("documentTree_documentTreeElement");
		// Callbacks are set after construction and may still be null. Any Throwable they raise is
		// logged and kept out of event dispatch, as in the other handlers.
		this.rowContainer.onClick(event -> {
			if (this.selectListener != null)
				try
				{
					//invoke listener
					this.selectListener.run();
				}
				catch (Throwable e)
				{
					//write error
					DocumentTreeElement.logger.error(e.getMessage(), e);
				}
		});

		//add listener to hover over an item
		this.rowContainer.addJavaEventListener(DOMEvent.MOUSEENTER, event -> {
			//test selection
			if (!this.selected)
				//add class
				this.rowContainer.addClass("documentTree_overItem");
		}, true);
		this.rowContainer.addJavaEventListener(DOMEvent.MOUSELEAVE, event -> {
			this.rowContainer.removeClass("documentTree_overItem");
		}, true);
		
		//hide level
		if (level != 0 && collapsed)
			this.rowContainer.setVisible(false);

		//double click
		this.rowContainer.onDoubleClick(event -> {
			if (this.doubleClickListener != null)
				try
				{
					//invoke
					this.doubleClickListener.run();
				}
				catch (Throwable e)
				{
					//write error
					DocumentTreeElement.logger.error(e.getMessage(), e);
				}
		});

		//internal container
		this.internalContainer = new DivContainer("documentTree_internalContainer" + this.id, this.rowContainer, view);
		this.internalContainer.addClass("documentTree_internalContainer");

		//pad of this row
		this.internalContainer.setStyle("paddingLeft", (level * 10) + "px");

		//arrow container
		final DivContainer dummy = new DivContainer("documentTree_dummy_" + this.id, this.internalContainer, view);
		dummy.addClass("dummy");
		this.arrowContainer = new SpanContainer("arrow_" + this.id, this.internalContainer, view);
		this.arrowContainer.addClass("documentTree_arrowContainer");
		if (collapsed)
			this.arrowContainer.addClass("documentTree_arrowClosed");
		else
			this.arrowContainer.addClass("documentTree_arrowOpen");

		//add click
		this.arrowContainer.onClick(event -> {
			//test listener
			if (this.arrowClickListener != null)
				try
				{
					//invoke listener
					this.arrowClickListener.run();
				}
				catch (Throwable e)
				{
					//write error
					DocumentTreeElement.logger.error(e.getMessage(), e);
				}
		});

		//check it this item is expandable
		this.collapsable = (level == 0 || "true".equals(ClientProperties.getInstance().get(UserProperties.SHOW_COMPRESSED_INTERMEDIATE, "false"))) && !document.getSubResults().isEmpty();
		if (this.collapsable)
			this.arrowContainer.setStyle("visibility", "visible");
		else
			//hide
			this.arrowContainer.setStyle("visibility", "hidden");
		
		//detached match
		this.detachedMatch = this.allSignersTimestamped();
		
		//left icons container
		DivContainer leftIconsContainer = new DivContainer("iconsContainer_" + this.id, this.internalContainer, view);
		leftIconsContainer.addClass("documentTree_leftIconsContainer");

		//document icon
		Image documentIcon = new Image("documentIcon_" + this.id + "_image", leftIconsContainer, view);
		documentIcon.addClass("documentTree_documentIcon");

		//status icon
		SpanContainer statusIcon = new SpanContainer("statusIcon_" + this.id + "_image", leftIconsContainer, view);
		statusIcon.addClass("documentTree_statusIconImage");
		
		//default icon
		String icon = "";

		//decide on the status class
		String statusIconClass;
		// When detachedMatch fails, the icon no longer reflects the document's own level. An
		// absent file gives WARNING and any other mismatch gives ERROR.
		if (this.detachedMatch)
		{
			//get level
			final StatusLevel documentLevel = DocumentUtils.getDocumentLevel(document);
			statusIconClass = DocumentUtils.getStatusIconClass(documentLevel, this.compactStatus);
		}
		else
		{
			//can be absent or mismatch
			if (this.detachedAbsent)
				//absent
				statusIconClass = DocumentUtils.getStatusIconClass(StatusLevel.WARNING, this.compactStatus);
			else
				//mismatch
				statusIconClass = DocumentUtils.getStatusIconClass(StatusLevel.ERROR, this.compactStatus);
		}
		statusIcon.addClass(statusIconClass);
		
		// File-backed handlers are rebuilt into a fresh input before the extension is read. If
		// anything here throws, the icon source stays "" and documentExtension stays "".
		try
		{
			//loader
			InputHandler input = document.getHandler();

			//check type
			if (input instanceof FileInputHandler)
				//rebuild
				input = DataHandlerBuilder.get().setFile(((FileInputHandler) input).getFile()).buildInput();
			else
				if (input instanceof TempFileInputHandler)
					//rebuild
					input = DataHandlerBuilder.get().setFile(((TempFileInputHandler) input).getFile()).buildInput();

			//compute extension
			documentExtension = ImageHandler.getFileExtension(document.getShortName(), input);

			//retrieve icon
			icon = ImageHandler.retrieveSystemIconByExt(null, documentExtension);
		}
		catch (Exception e)
		{
			//write log
			DocumentTreeElement.logger.error(e.getMessage(), e);
		}

		//set source
		documentIcon.setSource(icon);

		//signature count
		this.signatureCount = this.countDocumentSignatures(document);

		//document name
		final SpanContainer documentName = new SpanContainer("documentName_" + this.id, this.internalContainer, view);
		documentName.addClass("documentTree_leftText");

		//signer name
		this.signerName = new SpanContainer("signerName_" + this.id, this.internalContainer, view);

		this.signerNameCollapsed = new SpanContainer("signerNameCollapsed_" + this.id, this.internalContainer, view);
		this.signerNameCollapsed.addClass("documentTree_signerName");
		this.signerNameCollapsed.setVisible(false);

		//icons container
		this.rightIconsContainer = new SpanContainer("rightIconsContainer_" + this.id, this.internalContainer, view);
		this.rightIconsContainer.addClass("documentTree_rightIconsContainer");

		//invisible dummy
		DivContainer rightDummy = new DivContainer("rightIconsDummy_" + this.id, this.rightIconsContainer, view);
		rightDummy.addClass("documentTree_rightIconsDummy");

		//buttons for detached documents that do not match
		if (!this.detachedMatch)
			//check for select document button
			if (this.detachedAbsent)
			{
				//select document button
				this.selectDocumentButton = new Button("documentTree_selectDocumentButton", this.rightIconsContainer, view, () -> messages.get("validation_form__document_tree_select_document_button"));
				this.selectDocumentButton.addClass("cg-button-secondary");
				this.selectDocumentButton.addClass("documentTree_selectDocumentButton");
				this.selectDocumentButton.onClick(event -> {
					//test listener
					if (this.selectDocumentListener != null)
						try
						{
							//invoke listener
							this.selectDocumentListener.run();
						}
						catch (Throwable e)
						{
							//write error
							DocumentTreeElement.logger.error(e.getMessage(), e);
						}
				});
			}
			else
			{
				//create button
				this.changeDocumentButton = new Button("documentTree_changeDocumentButton", this.rightIconsContainer, view, () -> messages.get("validation_form__document_tree_change_document_button"));
				this.changeDocumentButton.addClass("cg-button-secondary");
				this.changeDocumentButton.addClass("documentTree_changeDocumentButton");
				this.changeDocumentButton.onClick(event -> {
					//test listener
					if (this.changeDocumentListener != null)
						try
						{
							//invoke listener
							this.changeDocumentListener.run();
						}
						catch (Throwable e)
						{
							//write error
							DocumentTreeElement.logger.error(e.getMessage(), e);
						}
				});
			}

		String description;
		// Only the root row gets the info tooltip and the trash icon.
		if (level == 0)
		{
			//info icon
			final Image infoIcon = new Image("infoIcon_" + this.id, this.rightIconsContainer, view);
			icon = ImageHandler.retrieveBase64Image("info.svg");
			infoIcon.setSource(icon);
			infoIcon.addClass("documentTree_infoIconImage");

			//tooltip child icon
			final SpanContainer tooltipContainer = new SpanContainer("tooltipContainer_" + this.id, this.rightIconsContainer, view);
			// The tooltip text is the parent folder of the root document's file. Any other handler
			// leaves it empty.
			final CGTooltip tooltip = new CGTooltip(this.id + "_filePath_tooltip", tooltipContainer, view, () -> this.document.getHandler() instanceof FileInputHandler ? ((FileInputHandler) this.document.getHandler()).getFile().getParent() : "");
			tooltip.addClass("documentTree_tooltip");
			infoIcon.addJavascriptEventListener("mouseover", "function() {showCGTooltip(\"" + infoIcon.getId() + "\", \"" + tooltip.getId() + "\");}");
			infoIcon.addJavascriptEventListener("mouseleave", "function() {hideCGTooltip(\"" + tooltip.getId() + "\");}");

			//trash icon
			this.trashIconImage = new Image("trashIcon_" + this.id, this.rightIconsContainer, view);
			this.trashIconImage.setSource(DocumentTreeElement.trashIcon);
			this.trashIconImage.addClass("documentTree_trashIconImage");
			this.trashIconImage.addJavaEventListener(DOMEvent.MOUSEENTER, event -> {

				//set hover icon
				trashIconImage.setSource(trashHoverIcon);

			}, true);
			this.trashIconImage.addJavaEventListener(DOMEvent.MOUSELEAVE, event -> {

				//set base icon
				trashIconImage.setSource(trashIcon);

			}, true);
			this.trashIconImage.onClick(event -> {
				//test listener
				if (this.trashListener != null)
					try
					{
						//invoke listener
						this.trashListener.run();
					}
					catch (Throwable e)
					{
						//write error
						DocumentTreeElement.logger.error(e.getMessage(), e);
					}
			});

			//get description
			description = StringEscapeUtils.escapeHtml4(DocumentUtils.getDocumentDescription(document));
			
			//test absent
			if (this.detachedAbsent && description.endsWith(" - " + messages.get("validation_form__validated_document_model_file_not_signed")))
				//cut to hyphen
				description = description.substring(0, description.lastIndexOf("-"));

			//add class
			documentName.addClass("documentTree_documentName");
		}
		else
		{
			//retrieve signautre
			final SignatureInformation information = this.findSignatureInformation();
			// Below the root, the real document name is shown only for an ASiC container or
			// XAdES/PAdES signature that references this document. Every other case, including no
			// matching signature information, shows "Level N".
			if (information == null)
			{
				//level
				documentName.addClass("documentTree_levelName");
				description = messages.get("validation_form__document_tree_level") + " " + level;
			}
			else
				if (information.getContainerFormat().equals(ContainerFormat.ASIC) || information.getFormat().equals(SignatureFormat.XADES) || information.getFormat().equals(SignatureFormat.PADES))
				{
					//get description
					description = StringEscapeUtils.escapeHtml4(DocumentUtils.getDocumentDescription(document));

					//test absent
					if (description.endsWith(" - " + messages.get("validation_form__validated_document_model_file_not_signed")))
						//cut to hyphen
						description = description.substring(0, description.lastIndexOf("-"));
				}
				else
				{
					//level
					documentName.addClass("documentTree_levelName");
					description = messages.get("validation_form__document_tree_level") + " " + level;
				}
		}

		//check if signer is absent/mismatch
		if (!this.detachedMatch)
			//absent
			if (this.detachedAbsent)
				this.signerDescription = " - " + messages.get("validation_form__document_tree_signer_description_unassociated");
			else
				//mismatch
				this.signerDescription = " - " + messages.get("validation_form__document_tree_signer_description_mismatch");
		else
		{
			//test
			if (document.getSigners().size() <= 1 && (document.getSigners().isEmpty() || document.getSigners().getFirst().getCounterSigners().isEmpty()))
			{
				//check associated signer
				if (!document.getSigners().isEmpty())
				{
					//add class
					this.signerName.addClass("documentTree_signerName");
					this.signerDescription = " - " + StringEscapeUtils.escapeHtml4(document.getSigners().getFirst().getSignerName());
				}
			}
			else
			{
				//set token
				this.signerName.addClass("documentTree_signers");

				//collect all signers
				final List<ValidatedSigner> signers = this.collectSigners();

				//get tooltip
				final StringBuilder tooltipHtml = this.buildSignersTooltip(signers);

				//signer description
				this.signerDescription = " - " + signers.size() + " " + messages.get("validation_form__document_tree_signer_description_signers");

				//tooltip
				final CGTooltip signerTooltip = new CGTooltip(this.id + "_signers_Tooltip", this.signerName, view, tooltipHtml::toString, true);
				signerTooltip.addClass("documentTree_tooltip");
				signerTooltip.addClass("documentTree_signers_tooltip");
				this.signerName.addJavascriptEventListener("mouseover", "function() {showCGTooltip(\"" + this.signerName.getId() + "\", \"" + signerTooltip.getId() + "\");}");
				this.signerName.addJavascriptEventListener("mouseleave", "function() {hideCGTooltip(\"" + signerTooltip.getId() + "\");}");
			}
		}
		
		//text limit
		int maxLength = 80;
		if (this.detachedMatch)
			maxLength= 80;
		else
			maxLength = 68;
	
		//document name too long
		if ((description.length() + this.signerDescription.length()) > maxLength)
		{
			//cut to half
			if (description.length() > maxLength / 2)
				description = description.substring(0, (maxLength / 2) - 3) + "...";
				
			//test
			if ((description.length() + this.signerDescription.length()) > maxLength)
				this.signerDescription = this.signerDescription.substring(0, (maxLength / 2) - 3) + "...";
		}
		
		//set text
		documentName.setInnerHTML(description);
		this.signerName.appendInnerHTML(this.signerDescription);

		//close signer non-detailed
		this.signerNameCollapsed.appendInnerHTML(" - " + this.signatureCount + " " + messages.get("validation_form__document_tree_signer_description_signatures_count"));
	}

	/**
	 * Find the signature information referencing this document
	 * @return Signature information
	 */
	private SignatureInformation findSignatureInformation()
	{
		//signer information
		final List<SignatureInformation> signerInformations = this.document.getParent().getInternalDocument().getSignerInfo();

		//if no signer information exit
		if (signerInformations.isEmpty())
			return null;

		//file id
		final String id = this.document.getId();

		//get signer information
		for (SignatureInformation information : signerInformations)
			//loop documents
			for (ReferenceDoc doc : information.getRefDocs())
				//check id
				if (id.equals(doc.getId()))
					return information;

		return null;
	}

	/**
	 * Verifica se tutte le firme del documento hanno una marca temporale associata
	 */
	private boolean allSignersTimestamped()
	{
		//signatures
		for (ValidatedSigner signer : document.getSigners())
		{
			//test status
			if (this.hasTimestampIssue(signer))
				return false;

			//countersigs
			for (ValidatedSigner countersigner : signer.getCounterSigners())
			{
				//status
				boolean match = !this.hasTimestampIssue(countersigner);
				if (match)
				{
					//nested countersigners
					for (ValidatedSigner nested : countersigner.getCounterSigners())
						//issues
						if (this.hasTimestampIssue(nested))
						{
							//no match
							match = false;
							break;
						}
				}

				//check match
				if (!match)
					return false;
			}
		}

		return true;
	}

	/**
	 * Matches ES0025 on the signer's messages, their notes and the notes of those notes; deeper
	 * levels are not inspected.
	 */
	private boolean hasTimestampIssue(ValidatedSigner signer)
	{
		//timestamp not present
		for (ValidatorMessage message : signer.getMessages())
			//status
			if (message.getMessageCode().equals(ValidatorMessageEnum.ES0025_NOTIMESTAMPRELATED.getCode()))
				return true;
			else
				//notes
				for (ValidatorMessage note : message.getNotes())
					//issue
					if (DocumentTreeElement.isTimestampIssue(note))
						return true;

		return false;
	}

	private static boolean isTimestampIssue(ValidatorMessage message)
	{
		//check code
		if (message.getMessageCode().equals(ValidatorMessageEnum.ES0025_NOTIMESTAMPRELATED.getCode()))
			//issue
			return true;
		else
			for (ValidatorMessage note : message.getNotes())
				//check code
				if (note.getMessageCode().equals(ValidatorMessageEnum.ES0025_NOTIMESTAMPRELATED.getCode()))
					//issue
					return true;

		//no issue
		return false;
	}

	/**
	 * Count document signatures
	 * @param document document
	 */
	private int countDocumentSignatures(ValidatedDocument document)
	{
		//signature count
		int count = document.getSigners().size();

		//add signers
		for (ValidatedSigner signer : document.getSigners())
			count += this.countSignerSignatures(signer);

		//count subdocuments
		for (ValidatedDocument subdocument : document.getSubResults())
			count += this.countDocumentSignatures(subdocument);

		return count;
	}

	/**
	 * Count signatures of this signer
	 * @param signer signer
	 */
	private int countSignerSignatures(ValidatedSigner signer)
	{
		//children size
		int count = signer.getCounterSigners().size();

		//countersigners
		for (ValidatedSigner countersigner : signer.getCounterSigners())
			//count nested
			count += this.countSignerSignatures(countersigner);

		//timestamps
		for (ValidatedSigner timeStamp : signer.getTimeStamps())
			//count nested
			count += this.countSignerSignatures(timeStamp);

		//add
		return count;
	}

	/**
	 * Build signers tooltip
	 * @param signers signers list
	 * @return Signers tooltip html
	 */
	private StringBuilder buildSignersTooltip(List<ValidatedSigner> signers)
	{
		//tooltip
		final StringBuilder tooltipHtml = new StringBuilder();

		//counter
		int count = 0;

		//loop all signers
		for (ValidatedSigner signer : signers)
		{
			//get status related icon class
			final StatusLevel statusLevel = SignerUtils.getSignerLevel(signer);
			final String statusIconClass = DocumentUtils.getStatusIconClass(statusLevel, this.compactStatus);

			//tooltip
			tooltipHtml.append("<div class=\"documentTree_tooltipContainer\">" + "<span class=\"documentTree_tooltipImage " + statusIconClass + "\" >").append("</span><span class=\"documentTree_tooltipText\">")
					.append(StringEscapeUtils.escapeHtml4(signer.getSignerName())).append("</span></div>");

			//check count
			if (++count > 12 && count < signers.size())
			{
				//append last
				tooltipHtml.append("<div class=\"documentTree_tooltipContainer\">" + "<span class=\"documentTree_tooltipText\">").append("...").append("</span></div>");

				//exit
				break;
			}
		}

		return tooltipHtml;
	}

	/**
	 * Collect all signers
	 * @return Signers list
	 */
	private List<ValidatedSigner> collectSigners()
	{
		//collectors
		final List<ValidatedSigner> signers = new ArrayList<>();

		//start collecting
		for (ValidatedSigner signer : this.document.getSigners())
			//collect
			this.collectSignersRecursive(signer, signers);

		return signers;
	}

	/**
	 * Recursive signer collector
	 * @param signer starting signer
	 * @param signers signers collection
	 * @return Signer collected
	 */
	private List<ValidatedSigner> collectSignersRecursive(ValidatedSigner signer, List<ValidatedSigner> signers)
	{
		//add instance
		signers.add(signer);

		//loop children
		for (ValidatedSigner child : signer.getCounterSigners())
			//collect
			this.collectSignersRecursive(child, signers);

		return signers;
	}

	/**
	 * Set available area space to resize the with accordingly
	 * @param width width available
	 */
	public void setAreaWidth(int width)
	{
		//resize width
		this.internalContainer.setStyle("width", width + "px");
	}

	/**
	 * Retrieve internal div container
	 * @return Internal dom element
	 */
	public DOMElement getInternalContainer()
	{
		return this.internalContainer;
	}

	/**
	 * Retrieve parent
	 * @return parent element
	 */
	public DocumentTreeElement getParent()
	{
		return this.parent;
	}

	/**
	 * Retrieve root element of the tree
	 * @return Root element
	 */
	public DocumentTreeElement getRoot()
	{
		//current element
		DocumentTreeElement current = this;

		//loop to root
		while (!current.isRoot())
			//get parent
			current = current.getParent();

		return current;
	}

	/**
	 * Retrieve id
	 * @return id of this element
	 */
	public String getId()
	{
		return this.id;
	}

	/**
	 * Check if is root of the tree
	 * @return True if element is root
	 */
	public boolean isRoot()
	{
		// Root status is decided by level alone, not by the absence of a parent.
		if (this.level == 0)
			//root
			return true;
		else
			//no
			return false;
	}

	/**
	 * Get document associated with this node
	 * @return dodument
	 */
	public ValidatedDocument getDocument()
	{
		return this.document;
	}

	/**
	 * Retrieve children
	 * @return children
	 */
	public List<DocumentTreeElement> getChildren()
	{
		return this.children;
	}

	/**
	 * Add new child
	 * @param child child to add
	 */
	public void addChild(DocumentTreeElement child)
	{
		//add new child
		this.children.add(child);
	}

	/**
	 * Set collapsable property
	 * @param collapsable collapsable property
	 */
	public void setCollapsable(boolean collapsable)
	{
		//check if leaf
		if (this.children.isEmpty())
			return;

		//recursively set children
		for (DocumentTreeElement child : this.children)
			//child: recursive call
			child.setCollapsable(collapsable);

		//per il livello zero non faccio nulla
		if (this.level != 0)
		{
			//set property
			this.collapsable = collapsable;
		
			if (collapsable)
				//show arrow
				this.arrowContainer.setStyle("visibility", "visible");
			else
				//hide
				this.arrowContainer.setStyle("visibility", "hidden");
		}
	}

	/**
	 * Expand/collapse node
	 */
	public void toggleExpansion()
	{
		//check
		if (this.collapsed)
			//expand
			this.expand();
		else
			//collapse
			this.collapse();
	}

	/**
	 * Collapse alle children
	 */
	public void collapse()
	{
		//mark collapsed
		this.collapsed = true;

		//collapse arrow
		this.arrowContainer.removeClass("documentTree_arrowOpen");
		this.arrowContainer.addClass("documentTree_arrowClosed");

		//collapse children
		this.children.forEach(child -> child.setVisible(false));
		
		//se è per il livello zero cambio il contenuto
		if (this.level == 0)
		{
			//hide
			this.signerName.setVisible(false);
			this.signerNameCollapsed.setVisible(true);
		}
	}

	/**
	 * Expand
	 */
	public void expand()
	{
		//mark expanded
		this.collapsed = false;

		//open arrow
		this.arrowContainer.removeClass("documentTree_arrowClosed");
		this.arrowContainer.addClass("documentTree_arrowOpen");

		//expand
		this.setVisible(true);

		//expand children
		this.children.forEach(child -> child.expand());
		
		//se è per il livello zero cambio il contenuto
		if (this.level == 0)
		{
			//hide
			this.signerNameCollapsed.setVisible(false);
			this.signerName.setVisible(true);
		}
	}

	/**
	 * Get collapsed status
	 * @return True if collapsed
	 */
	public boolean isCollapsed()
	{
		return this.collapsed;
	}

	/**
	 * Check if item is collapsable
	 * @return true if collapsable
	 */
	public boolean isCollapsable()
	{
		//test
		return this.collapsable;
	}

	/**
	 * Set visible this node
	 * @param visible True if element is visible
	 */
	public void setVisible(boolean visible)
	{
		//test for collapsed items
		if (!visible || !this.collapsed)
			//show children
			this.children.forEach(child -> child.setVisible(visible));

		//show this node
		this.rowContainer.setVisible(visible);
	}

	/**
	 * Remove this element and all children
	 */
	public void remove()
	{
		//remove children
		this.children.forEach(child -> child.remove());
		// Children are removed before this row. This node is not taken out of its parent's
		// children list.
		this.children.clear();

		//remove this node
		this.rowContainer.remove();
	}

	/**
	 * Set select listener
	 * @param selectListener listener
	 */
	public void onSelect(Runnable selectListener)
	{
		this.selectListener = selectListener;
	}

	/**
	 * Set arrow click listener
	 * @param arrowClickListener listener
	 */
	public void onArrowClick(Runnable arrowClickListener)
	{
		this.arrowClickListener = arrowClickListener;
	}

	/**
	 * Set double click
	 * @param doubleClickListener listener
	 */
	public void onDoubleClick(Runnable doubleClickListener)
	{
		this.doubleClickListener = doubleClickListener;
	}

	/**
	 * Set trash listener
	 * @param trashListener listener
	 */
	public void onTrashSelected(Runnable trashListener)
	{
		this.trashListener = trashListener;
	}

	/**
	 * Set change document listener
	 * @param changeDocumentListener listener
	 */
	public void onChangeDocument(Runnable changeDocumentListener)
	{
		this.changeDocumentListener = changeDocumentListener;
	}

	/**
	 * Set select document listener
	 * @param selectDocumentListener listener
	 */
	public void onSelectDocument(Runnable selectDocumentListener)
	{
		this.selectDocumentListener = selectDocumentListener;
	}

	/**
	 * Select this node
	 */
	public void select()
	{
		//highlight
		this.rowContainer.addClass("documentTree_slectedItem");
		this.selected = true;
	}

	/**
	 * Deselect this node
	 */
	public void deselect()
	{
		//remove highlight
		this.rowContainer.removeClass("documentTree_slectedItem");
		this.selected = false;
	}

	/**
	 * Check if passed element is child of this node
	 * @param candidate child candidate
	 * @return True if candidate is child of this node
	 */
	public boolean isParentOf(DocumentTreeElement candidate)
	{
		//check input
		if (candidate == null)
			return false;

		//check
		if (this.id.equals(candidate.getId()))
			//parent
			return false;

		//iterate
		for (DocumentTreeElement child : this.children)
		{
			//check child
			if (child.equals(candidate))
				//parent
				return true;
			else
				//recursive
				if (child.isParentOf(candidate))
					//parent
					return true;
		}

		//end of recursion -no match
		return false;
	}

	/**
	 * Get detached match
	 * @return detached match status
	 */
	public boolean getDetachedMatch()
	{
		//return match
		return this.detachedMatch;
	}

	/**
	 * Get detached absent
	 * @return true is detached document must be selected
	 */
	public boolean getDetachedAbsent()
	{
		//absent status
		return this.detachedAbsent;
	}

	/**
	 * Get document extension
	 * @return document extension
	 */
	public String getDocumentExtension()
	{
		//extension
		return this.documentExtension;
	}

	/**
	 * Get level
	 * @return level
	 */
	public int getLevel()
	{
		//level
		return this.level;
	}
}
