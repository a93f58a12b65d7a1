package zalmeno.validator.bean;

/**
 * Stand-in of the validator library's reference from a signature to a signed document, which
 * cannot be had.
 */
public class ReferenceDoc {

	private final String	id;

	public ReferenceDoc(final String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
