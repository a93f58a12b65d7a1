package zalmeno.validator.constants;

/**
 * Stand-in of the validator library's container formats, which cannot be had.
 */
public enum ContainerFormat {
	ASIC, NONE
}
