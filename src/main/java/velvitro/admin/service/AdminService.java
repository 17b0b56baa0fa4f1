/*
 * Spring service bean for administration that receives the core service, admin DAO, config-file
 * manager and file manager by autowiring, yet declares no methods beyond its empty IAdminService
 * contract.
 */
package velvitro.admin.service;

import gipse.core.utils.config.IConfigFileManager;
import gipse.core.utils.file.IFileManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import velvitro.admin.dao.IAdminDao;
import velvitro.core.service.ICoreService;

@Service
public class AdminService implements IAdminService {
    
    @Autowired
    private ICoreService coreService;
       
    @Autowired
    private IAdminDao adminDao;

    @Autowired
    private IConfigFileManager configFileManager;

    @Autowired
    private IFileManager fileManager;

}
