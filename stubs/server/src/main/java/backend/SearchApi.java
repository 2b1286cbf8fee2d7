// Backend replacement: fault search, fault codes and repair cases (150xxx, 160xxx, 170xxx).
package backend;

final class SearchApi {

	private SearchApi() {
	}

	static void register(Api api) {
	}
}
