package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevAccessory;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamAccessoryType;

import java.util.List;

/**
 * Accessory persistence: save, list all or filter by types and assigned flag, find by id or by
 * device id, and delete by id.
 */
public interface AamDevAccessoryDao {

    void save(AamDevAccessory entity);

    List<AamDevAccessory> findAll();

    List<AamDevAccessory> findAllByTypesAndAssigned(NetspkEAamAccessoryType[] accessoryTypes, Boolean assigned);

    AamDevAccessory findById(Integer id);

    AamDevAccessory findByDevId(Integer id);

    void deleteById(Integer id);
}
