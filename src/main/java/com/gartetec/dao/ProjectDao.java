/*
 * Declares project record storage: batch insert, listing, a delete with no criteria and lookup by
 * name, each taking a React Native Promise.
 */
package com.gartetec.dao;

import com.facebook.react.bridge.Promise;
import com.gartetec.entity.Project;

import java.util.List;

public interface ProjectDao {
    void addProject(List<Project> projectList, Promise promise);

    List<Project> selectProjects(Promise promise);

    void deleteProjects(Promise promise);

    List<Project> selectProjectByPName(String pName, Promise promise);
}
