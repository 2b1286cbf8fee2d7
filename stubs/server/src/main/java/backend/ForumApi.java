// Backend replacement: the forum: posts, replies, praises, collections, follows, personal lists and help (190xxx, 240xxx, codes 4-10).
package backend;

final class ForumApi {

	private ForumApi() {
	}

	static void register(Api api) {
	}
}
