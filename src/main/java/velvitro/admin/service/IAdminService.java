/*
 * Empty contract for the administration service; AdminService implements it.
 */
package velvitro.admin.service;

public interface IAdminService
{

}
