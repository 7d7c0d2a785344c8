/*
 * Event object that carries a type string and, depending on which constructor is used, either an
 * education experience bean or a work experience bean. Each constructor sets at most one bean and
 * leaves the other null, so a receiver calling the unset getter gets null.
 */
package com.renvavik.bmw.entity.event;

import com.renvavik.publisher.entity.EduExperienceBean;
import com.renvavik.publisher.entity.WorkExperienceBean;

public class AddExperienceEvent {
    private EduExperienceBean eduExperienceBean;
    private WorkExperienceBean workExperienceBean;
    private String type;

    /**
     * Sets only the type; both beans stay null until a setter fills them.
     */
    public AddExperienceEvent(String type) {
        this.type = type;
    }

    /**
     * Sets the type and the education bean; the work bean stays null.
     */
    public AddExperienceEvent(String type,EduExperienceBean eduExperienceBean) {
        this.type=type;
        this.eduExperienceBean = eduExperienceBean;
    }
    /**
     * Sets the type and the work bean; the education bean stays null.
     */
    public AddExperienceEvent(String type,WorkExperienceBean workExperienceBean) {
        this.type=type;
        this.workExperienceBean = workExperienceBean;
    }

    public EduExperienceBean getEduExperienceBean() {
        return eduExperienceBean;
    }

    public void setEduExperienceBean(EduExperienceBean eduExperienceBean) {
        this.eduExperienceBean = eduExperienceBean;
    }

    public WorkExperienceBean getWorkExperienceBean() {
        return workExperienceBean;
    }

    public void setWorkExperienceBean(WorkExperienceBean workExperienceBean) {
        this.workExperienceBean = workExperienceBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
