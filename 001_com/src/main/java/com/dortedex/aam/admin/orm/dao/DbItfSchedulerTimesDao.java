package com.dortedex.aam.admin.orm.dao;

public interface DbItfSchedulerTimesDao {

    void deleteBySchedulerId(Integer schedulerId);
}
