// Backend replacement: guess-you-like, school, car wiki, materials and manuals (120103/120104, 2201xx-2205xx, 210xxx, 180xxx, 230xxx).
package backend;

final class LearnApi {

	private LearnApi() {
	}

	static void register(Api api) {
	}
}
