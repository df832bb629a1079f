/*
 * Deprecated. Turns team and project lists into a flat ProjectSection list: a header per team
 * followed by its sorted projects. buildSections sets each item's spell first, which both sorters
 * need because they compare getSpell(). It then moves each team's projects out of a working copy
 * and lists any leftover projects under an empty header. The Team and Project objects are shared
 * with the caller's lists, so their spell values change in place.
 */
package cn.nordalix.plan.cache;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.publicui.entity.bo.vo.ProjectSection;
import cn.nordalix.util.common.ListUtils;

import lib.text.spell.core.SpellConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class SpellSorter {

    private static SpellSorter instance;

    private SpellSorter() {
    }

    public static SpellSorter getInstance() {
        if (instance == null) {
            instance = new SpellSorter();
        }
        return instance;
    }

    /**
     * 按首字符分为两组，各自按 spell 升序排序后依次拼接
     */
    public List<Team> sortTeams(List<Team> list) {
        // Collects the two sorted groups; the non-spell group goes first.
        List<Team> hasSpellTeams = new ArrayList<>();
        List<Team> spellTeams = new ArrayList<>();
        List<Team> nonSpellTeams = new ArrayList<>();
        for (Team team : list) {
            // An empty or missing name is grouped with names whose first character has no spell.
            if (TextUtils.isEmpty(team.getTeam_name())) {
                nonSpellTeams.add(team);
                continue;
            }
            if (SpellConverter.hasSpell(team.getTeam_name().charAt(0))) {
                spellTeams.add(team);
            } else {
                nonSpellTeams.add(team);
            }
        }

        if (!ListUtils.isEmpty(nonSpellTeams)) {
            // Sorted by natural String order of spell; Collections.sort is stable, so equal spells
            // keep their input order.
            Collections.sort(nonSpellTeams, new Comparator<Team>() {
                @Override
                public int compare(Team team1, Team team2) {
                    return team1.getSpell().compareTo(team2.getSpell());
                }
            });
            hasSpellTeams.addAll(nonSpellTeams);
        }

        if (!ListUtils.isEmpty(spellTeams)) {
            Collections.sort(spellTeams, new Comparator<Team>() {
                @Override
                public int compare(Team team1, Team team2) {
                    return team1.getSpell().compareTo(team2.getSpell());
                }
            });
            hasSpellTeams.addAll(spellTeams);
        }

        return hasSpellTeams;
    }

    public List<ProjectSection> buildSections(List<Project> projectList, List<Team> teamList) {
        List<Project> allProjects = new ArrayList<>();
        allProjects.addAll(projectList);

        List<ProjectSection> sectionList = new ArrayList<>();
        List<Team> allTeams = new ArrayList<>();
        allTeams.addAll(teamList);

        for (Team team : allTeams) {
            // An empty conversion becomes "#", otherwise the spell is upper-cased.
            String spell = SpellConverter.toSpell(team.getTeam_name(), "");
            if (TextUtils.isEmpty(spell)) {
                team.setSpell("#");
            } else {
                team.setSpell(spell.toUpperCase());
            }
        }
        for (Project project : allProjects) {
            String spell = SpellConverter.toSpell(project.getName(), "");
            if (TextUtils.isEmpty(spell)) {
                project.setSpell("#");
            } else {
                project.setSpell(spell.toUpperCase());
            }
        }

        // For teams A (id 1) and B (id 2) and projects p1 (team 1) and p2 (team 3), the result is
        // header A, p1, empty header, p2. B gets no header.
        allTeams = sortTeams(allTeams);
        Iterator<Team> teamIterator = allTeams.iterator();
        while (teamIterator.hasNext()) {
            Team team = teamIterator.next();
            // Also removes the matched projects from allProjects, so they are not repeated in the
            // leftover section.
            List<Project> childrenProjects = extractTeamProjects(allProjects, team.getId());
            if (ListUtils.isEmpty(childrenProjects)) {
                teamIterator.remove();
                continue;
            }

            childrenProjects = sortProjects(childrenProjects);
            sectionList.add(new ProjectSection(team.getTeam_name()));
            for (Project project : childrenProjects) {
                sectionList.add(new ProjectSection(project));
            }
        }

        if (!ListUtils.isEmpty(allProjects)) {
            // The empty-titled header groups projects whose team id matched no team.
            sectionList.add(new ProjectSection(""));
            allProjects = sortProjects(allProjects);
            for (Project project : allProjects) {
                sectionList.add(new ProjectSection(project));
            }
        }

        return sectionList;
    }

    private List<Project> extractTeamProjects(List<Project> allProjectList, Long teamId) {
        List<Project> childrenProjects = new ArrayList<>();
        // Iterator.remove lets matches be dropped from the list being walked without a
        // ConcurrentModificationException.
        Iterator<Project> projectIterator = allProjectList.iterator();
        while (projectIterator.hasNext()) {
            Project project = projectIterator.next();
            if (teamId == project.getTeam_id()) {
                childrenProjects.add(project);
                projectIterator.remove();
            }
        }
        return childrenProjects;
    }

    /**
     * Same grouping and ordering as sortTeams, using project names.
     */
    public List<Project> sortProjects(List<Project> list) {
        List<Project> hasSpellProjects = new ArrayList<>();
        List<Project> spellProjects = new ArrayList<>();
        List<Project> nonSpellProjects = new ArrayList<>();
        for (Project project : list) {
            // Empty project names go with the non-spelled ones.
            if (TextUtils.isEmpty(project.getName())) {
                nonSpellProjects.add(project);
                continue;
            }
            if (SpellConverter.hasSpell(project.getName().charAt(0))) {
                spellProjects.add(project);
            } else {
                nonSpellProjects.add(project);
            }
        }

        if (!ListUtils.isEmpty(nonSpellProjects)) {
            Collections.sort(nonSpellProjects, new Comparator<Project>() {
                @Override
                public int compare(Project project1, Project project2) {
                    return project1.getSpell().compareTo(project2.getSpell());
                }
            });
            hasSpellProjects.addAll(nonSpellProjects);
        }

        if (!ListUtils.isEmpty(spellProjects)) {
            Collections.sort(spellProjects, new Comparator<Project>() {
                @Override
                public int compare(Project project1, Project project2) {
                    return project1.getSpell().compareTo(project2.getSpell());
                }
            });
            hasSpellProjects.addAll(spellProjects);
        }

        return hasSpellProjects;
    }
}
