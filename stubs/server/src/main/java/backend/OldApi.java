// Backend replacement: what only the older screens call (code 16 crash reports …).
package backend;

final class OldApi {

	private OldApi() {
	}

	static void register(Api api) {
	}
}
