// Backend replacement: the personal forum lists: new replies and praises to me, adoptions, a user's profile, follows and fans, invitations and résumés, the help centre (190104-190108, 190204-190206, 190304-190308, 190404-190408, 190007-190009, 240xxx, codes 4-10).
package backend;

final class PersonalApi {

	private PersonalApi() {
	}

	static void register(Api api) {
	}
}
