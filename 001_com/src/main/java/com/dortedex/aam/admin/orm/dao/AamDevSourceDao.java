/*
 * Declares the data-access contract for AamDevSource records: saving, updating and deleting them,
 * single lookups by id, paged and filtered listings, and narrower finders by property id,
 * category, type, device or a set of ids. It also declares checks that relate device types, input
 * types and power options. The interface holds no state and fixes no call order; query details
 * belong to its implementations.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.util.ObjectFilter;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface AamDevSourceDao {

    public AamDevSource saveAamDevSource(AamDevSource aamDevSource);

    public AamDevSource updateAamDevSource(AamDevSource aamDevSource);

    /**
     * The id is a primitive int, so unlike the lookups below a null id cannot be passed; a caller
     * holding an Integer must unbox it first.
     */
    public void deleteAamDevSource(int aamDevSourceId);

    public AamDevSource getAamDevSource(Integer aamDevSourceId);

    public AamDevSource getAamDevSourceWithDev(Integer aamDevSourceId);

    /**
     * The filter arguments are boxed or list types, so each may be null; how a null filter is
     * treated is left to the implementation.
     */
    public Page<AamDevSource> getAamDevSources(Pageable pageable, String sort, List<NetspkEAamSourceType> types, NetspkEAamSourceCategory category,
                                               Integer pid, Integer devId, List<Integer> internet, Boolean availableForAll);

    public Page<AamDevSource> getAamDevSourcesFiltered(Pageable pageable, ObjectFilter filter);


    public List<AamDevSource> getPureSources(Collection<NetspkEAamSourceType> directs, Collection<NetspkEAamSourceCategory> categories,
                                                       Integer propId, Boolean availableForAll);

    boolean isUsedByIntercom(Integer id);

    public List<NetspkEAamInputType> getInputs(NetspkEAamDevType devType);

    public Boolean getAvailablePower(NetspkEAamInputType inputType);

    /**
     * Both checks return primitive boolean, while getAvailablePower returns a boxed Boolean that
     * can hold null as a third value.
     */
    public boolean checkCorrectPowerOption(Boolean power, NetspkEAamInputType inputType);

    public boolean checkCorrectInputType(NetspkEAamDevType devType, NetspkEAamInputType inputType);

    public List<AamDevSource> findSourceByPropId(NetspkEAamSourceType type, Integer propId);

    public List<AamDevSource> findSourceByCategoryId(Integer categoryId);

    public List<AamDevSource> findSourceByType(Integer typeId);

    public List<AamDevSource> findSourceByDevId(Integer devId);

    List<AamDevSource> findByPropIdAndType(Integer propId, NetspkEAamSourceType type);

    AamDevSource findByIdAndType(Integer id, NetspkEAamSourceType type);

    List<AamDevSource> listByIds(Set<Integer> sourceIds);

    /**
     * Absence is reported through Optional here, whereas getAamDevSource returns the entity type
     * directly.
     */
    Optional<AamDevSource> findById(Integer id);
}
