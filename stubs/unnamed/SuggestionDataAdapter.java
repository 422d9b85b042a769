/*
 * Stand-in for appcompat's suggestions adapter of the SearchView.
 */
package unnamed;

public class SuggestionDataAdapter extends ListDataAdapter {
}
