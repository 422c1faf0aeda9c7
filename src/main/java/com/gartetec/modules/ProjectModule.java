/*
 * Bridges project records between JS and a ProjectDao backed by ProjectImpl, under the module name
 * "ProjectModule". insertObjects turns each JS map into a Project with a generated id, a timestamp
 * and a visible flag, then hands the list to the DAO. The two select methods turn DAO results back
 * into JS maps with the same keys, and deleteAllObjects clears the store. Each method passes its
 * promise to the DAO and also resolves it itself.
 */
package com.gartetec.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.gartetec.dao.ProjectDao;
import com.gartetec.entity.Project;
import com.gartetec.impl.ProjectImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ProjectModule extends BaseModule {
    private static final String RN_MODULE = "ProjectModule";

    private ProjectDao projectDao;
    /**
     * Formats createTime with millisecond precision as year-month-day hour:minute:second.millis;
     * one instance is shared by every insert on this module.
     */
    private SimpleDateFormat sdf;

    public ProjectModule(ReactApplicationContext reactContext) {
        super(reactContext);

        projectDao = new ProjectImpl(reactContext);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    @ReactMethod
    public void insertObjects(ReadableArray content, Promise promise) {
        List<Project> projectList = new ArrayList<>();

        // One Project per array element; an empty array skips the DAO call and still resolves
        // "success".
        for (int i = 0; i < content.size(); i++) {
            Project project = new Project();

            // Ids are fresh random UUIDs in lower case, so JS never supplies pId and duplicate
            // input maps still get distinct ids.
            project.setpId(UUID.randomUUID().toString().toLowerCase());
            project.setpName(content.getMap(i).getString("pName"));
            project.setcName(content.getMap(i).getString("cName"));
            project.setStage(content.getMap(i).getString("stage"));
            // The JS key is "years" on insert, but both selects return the value under "year".
            project.setYear(content.getMap(i).getInt("years"));
            project.setLevyDoor(content.getMap(i).getInt("levyDoor"));
            project.setLevyArea(content.getMap(i).getDouble("levyArea"));
            project.setCode(content.getMap(i).getString("code"));
            project.setArea(content.getMap(i).getString("area"));
            project.setRedUrl(content.getMap(i).getString("redUrl"));
            project.setSurveyDoor(content.getMap(i).getInt("surveyDoor"));
            project.setSurveyArea(content.getMap(i).getDouble("surveyArea"));
            // createTime is the device time at insert; each element formats its own Date, so times
            // within one batch can differ by a few milliseconds.
            project.setCreateTime(sdf.format(new Date()));
            project.setIsVisible(1);

            projectList.add(project);
        }

        // The DAO also receives the promise; this method then resolves it with "success" whatever
        // the DAO does with it.
        if (projectList.size() > 0) projectDao.addProject(projectList, promise);

        promise.resolve("success");
    }

    @ReactMethod
    public void selectObjectByPName(String pName, Promise promise) {
        WritableArray array = Arguments.createArray();

        List<Project> projectList = new ArrayList<>();

        // A null or empty name skips the DAO, and the method resolves an empty array.
        if (!"".equals(pName) && pName != null) {
            projectList = projectDao.selectProjectByPName(pName, promise);
        }

        // Each Project becomes a map whose keys match the ones selectObjects produces, so JS can
        // treat both results alike.
        for(Project project : projectList) {
            WritableMap writableMap = Arguments.createMap();

            writableMap.putString("pId", project.getpId());
            writableMap.putString("pName", project.getpName());
            writableMap.putString("cName", project.getcName());
            writableMap.putString("stage", project.getStage());
            writableMap.putInt("year", project.getYear());
            writableMap.putInt("levyDoor", project.getLevyDoor());
            writableMap.putDouble("levyArea", project.getLevyArea());
            writableMap.putString("code", project.getCode());
            writableMap.putString("area", project.getArea());
            writableMap.putString("redUrl", project.getRedUrl());
            writableMap.putInt("surveyDoor", project.getSurveyDoor());
            writableMap.putDouble("surveyArea", project.getSurveyArea());
            writableMap.putString("createTime", project.getCreateTime());
            writableMap.putInt("isVisible", project.getIsVisible());

            array.pushMap(writableMap);
        }

        promise.resolve(array);
    }

    @ReactMethod
    public void selectObjects(Promise promise) {
        WritableArray writableArray = Arguments.createArray();

        // The returned list is iterated directly, so the DAO must return a list, possibly empty,
        // rather than null.
        List<Project> projectList = projectDao.selectProjects(promise);
        for(Project project : projectList) {
            WritableMap writableMap = Arguments.createMap();

            writableMap.putString("pId", project.getpId());
            writableMap.putString("pName", project.getpName());
            writableMap.putString("cName", project.getcName());
            writableMap.putString("stage", project.getStage());
            writableMap.putInt("year", project.getYear());
            writableMap.putInt("levyDoor", project.getLevyDoor());
            writableMap.putDouble("levyArea", project.getLevyArea());
            writableMap.putString("code", project.getCode());
            writableMap.putString("area", project.getArea());
            writableMap.putString("redUrl", project.getRedUrl());
            writableMap.putInt("surveyDoor", project.getSurveyDoor());
            writableMap.putDouble("surveyArea", project.getSurveyArea());
            writableMap.putString("createTime", project.getCreateTime());
            writableMap.putInt("isVisible", project.getIsVisible());

            writableArray.pushMap(writableMap);
        }

        promise.resolve(writableArray);
    }

    @ReactMethod
    public void deleteAllObjects(Promise promise) {
        // As with insertObjects, the promise goes to the DAO and is then resolved with "success"
        // here.
        projectDao.deleteProjects(promise);
        promise.resolve("success");
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
