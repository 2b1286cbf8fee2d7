// Backend replacement: my-car tab, reports, points shop, invitations, feedback, profile and identity (110104, 110108, 110110-110113, 1103xx, 110401, 150107/150108, 160103/160106, 200102, 250xxx).
package backend;

final class MineApi {

	private MineApi() {
	}

	static void register(Api api) {
	}
}
