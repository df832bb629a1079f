/*
 * Turns teams and projects into one flat list of sections for display. buildSections gives each
 * team and project an uppercase spell key from SpellConverter, or "#" when conversion yields
 * nothing, then sorts the teams. Each team that has projects becomes a titled header followed by
 * its sorted projects, and any leftover projects follow under an untitled header. Both sorts put
 * items whose name is empty or starts with a character lacking a spell first, then the rest, each
 * group ordered by spell. Spells must be set before either sort runs, since the comparators call
 * compareTo on them.
 */
package cn.nordalix.building.data.area;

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
public class TeamProjectSorter {
    private static TeamProjectSorter instance = null;

    private TeamProjectSorter() {}

    public static TeamProjectSorter getInstance() {
        if (instance == null) {
            instance = new TeamProjectSorter();
        }
        return instance;
    }

    /**
     * Collections.sort is stable, so teams with equal spells keep their input order;
     * String.compareTo orders by char code, and buildSections uppercases spells first.
     */
    public List<Team> sortTeams(List<Team> teams) {
        List<Team> allTeams = new ArrayList<>();
        List<Team> hasEnNameTeams = new ArrayList<>();
        List<Team> notEnNameTeams = new ArrayList<>();

        for (Team team : teams) {
            if (TextUtils.isEmpty(team.getTeam_name())) {
                notEnNameTeams.add(team);
            } else {
                char firstChar = team.getTeam_name().charAt(0);
                if (SpellConverter.hasSpell(firstChar)) {
                    hasEnNameTeams.add(team);
                } else {
                    notEnNameTeams.add(team);
                }
            }
        }


        if (!ListUtils.isEmpty(notEnNameTeams)) {
            Collections.sort(notEnNameTeams, new Comparator<Team>() {
                @Override
                public int compare(Team lhs, Team rhs) {
                    return lhs.getSpell().compareTo(rhs.getSpell());
                }
            });

            allTeams.addAll(notEnNameTeams);
        }

        if (!ListUtils.isEmpty(hasEnNameTeams)) {
            Collections.sort(hasEnNameTeams, new Comparator<Team>() {
                @Override
                public int compare(Team lhs, Team rhs) {
                    return lhs.getSpell().compareTo(rhs.getSpell());
                }
            });
            allTeams.addAll(hasEnNameTeams);
        }

        return  allTeams;
    }


    /**
     * The lists are copied, so the caller's lists are neither reordered nor shrunk, but the Team
     * and Project objects are shared and setSpell changes them.
     */
    public List<ProjectSection> buildSections(List<Project> nProjects, List<Team> nTeams) {
        List<Project> projects = new ArrayList<>();
        projects.addAll(nProjects);
        List<ProjectSection> sections = new ArrayList<>();
        List<Team> teams = new ArrayList<>();
        teams.addAll(nTeams);


        for (Team t : teams) {
            String cns = SpellConverter.toSpell(t.getTeam_name(), "");
            // An empty conversion result gets "#" so no spell is null when the comparators run.
            if (TextUtils.isEmpty(cns)) {
                t.setSpell("#");
            } else {
                t.setSpell(cns.toUpperCase());
            }
        }

        for (Project p : projects) {
            String cns = SpellConverter.toSpell(p.getName(), "");
            if (TextUtils.isEmpty(cns)) {
                p.setSpell("#");
            } else {
                p.setSpell(cns.toUpperCase());

            }
        }

        // sortTeams returns a new list, so removing a team below changes only this local list; a
        // team with no projects gets no header.
        teams = this.sortTeams(teams);
        Iterator<Team> iterator = teams.iterator();

        while (iterator.hasNext()) {
            Team team = iterator.next();
            // Matched projects are taken out of projects, so each project lands in at most one
            // team section and what remains after the loop belongs to no listed team.
            List<Project> teamProjects = this.filterProjectsByTeam(projects, team.getId());
            if (!ListUtils.isEmpty(teamProjects)) {
                List<Project> sortedProjects = this.sortProjects(teamProjects);
                sections.add(new ProjectSection(team.getTeam_name()));

                for (Project p : sortedProjects) {
                    sections.add(new ProjectSection(p));
                }
            } else {

                iterator.remove();
            }

        }

        // projects not belonging to any team go into a section without a title
        if (!ListUtils.isEmpty(projects)) {
            // The untitled header is added only when leftover projects exist.
            sections.add(new ProjectSection(""));
            List<Project> sortedProjects = this.sortProjects(projects);
            for (Project p : sortedProjects) {
                sections.add(new ProjectSection(p));
            }

        }

        return sections;
    }

    // removes the matching projects from the given list
    private List<Project> filterProjectsByTeam(List<Project> projects, Long teamId) {
        List<Project> targetList = new ArrayList<>();
        Iterator<Project> iterator = projects.iterator();

        while (iterator.hasNext()) {
            Project pik = iterator.next();
            if (teamId.longValue() == pik.getTeam_id()) {
                targetList.add(pik);
                iterator.remove();
            }
        }


        return targetList;
    }


    /**
     * Uses the same grouping as sortTeams, with empty names in the first group. Each spell must be
     * non-null.
     */
    public List<Project> sortProjects(List<Project> nProjects) {
        List<Project> projects = new ArrayList<>();
        List<Project> hasEnNameProjects = new ArrayList<>();
        List<Project> notEnNameProjects = new ArrayList<>();

        for (Project p : nProjects) {
            if (TextUtils.isEmpty(p.getName())) {
                notEnNameProjects.add(p);
            } else if (SpellConverter.hasSpell(p.getName().charAt(0))) {
                hasEnNameProjects.add(p);
            } else {
                notEnNameProjects.add(p);
            }
        }


        if (!ListUtils.isEmpty(notEnNameProjects)) {
            Collections.sort(notEnNameProjects, new Comparator<Project>() {
                @Override
                public int compare(Project lhs, Project rhs) {
                    return lhs.getSpell().compareTo(rhs.getSpell());
                }
            });

            projects.addAll(notEnNameProjects);
        }

        if (!ListUtils.isEmpty(hasEnNameProjects)) {
            Collections.sort(hasEnNameProjects, new Comparator<Project>() {
                @Override
                public int compare(Project lhs, Project rhs) {
                    return lhs.getSpell().compareTo(rhs.getSpell());
                }
            });
            projects.addAll(hasEnNameProjects);
        }

        return projects;
    }


}
