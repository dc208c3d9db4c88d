package com.dortedex.aam.admin.service.usermanagement;

import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.api.json.UserShortJson;
import com.dortedex.aam.admin.api.json.UserUpdateJson;
import com.dortedex.aam.admin.api.json.UsersAddJson;

import java.util.List;

/**
 * Works with application users by numeric id. Only getAllUsers takes filters, which narrow the
 * account list by domain, already-added state and role.
 */
public interface UsersService {

	/**
	 * Reads from the OS all the Users
	 *
	 * @param domain Filter if the user is a domain user.
	 * @param includeDisabled Filter if to include already added user.
	 * @param excludeRole Filter if to exclude given role users.
	 * @return A list of Users
	 */
	List<UserShortJson> getAllUsers(boolean domain, boolean includeDisabled, Integer excludeRole);

	/**
	 * Reads all the users with secured info for the api.
	 *
	 * @return A list of Users
	 */
	List<UserJson> getAAMUsers();

	/**
	 * Reads the User by his id.
	 *
	 * @param id The User id
	 * @return User or null
	 */
	UserJson getUserInfo(Integer id);

	/**
	 * Adds the users.
	 *
	 * @param users the users @UsersAddJson
	 */
	void addUsers(UsersAddJson users);

	/**
	 * Updates a user's role
	 *
	 * @param id the user id
	 * @param roleUpdate the Updated Role
	 * @return UserJson with info
	 */
    UserJson updateUser(Integer id, UserUpdateJson roleUpdate);

	/**
	 * Deletes the user by his id.
	 *
	 * @param id The User id
	 */
	void deleteUser(Integer id);

	/**
	 * Deletes Users by a list of Ids
	 *
	 * @param ids List of Users Ids
	 */
	void deleteUsers(List<Integer> ids);

}
