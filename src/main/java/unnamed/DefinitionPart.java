/*
 * Enumerates the successive parts of a definition, from start to paragraph.
 */
package unnamed;

public enum DefinitionPart {

	START_DEFINITION,
	LABEL,
	DESTINATION,
	START_TITLE,
	TITLE,
	PARAGRAPH;

	DefinitionPart() {
	}
}
