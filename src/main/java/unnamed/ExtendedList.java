/*
 * Joins List and CollectionMarker into one type without adding any methods.
 */
package unnamed;

import java.util.List;

public interface ExtendedList extends List, CollectionMarker{}
