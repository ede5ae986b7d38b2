/*
 * Holds three query inputs, each mapped to a database read, plus a HomeResponse input mapped to a
 * batch save that reports a status string. Callers set a query or result through a setter and
 * observe the matching getter. Transformations.map only runs while its LiveData has an active
 * observer, so nothing is read or saved until that getter's result is observed. setRepository must
 * be called first, since every mapping function uses the repository field when it runs.
 */
package app.ui.viewmodel;

import androidx.lifecycle.Transformations;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.AppInfo;
import app.model.CategoryInfo;
import app.model.Chapter;
import app.model.ContentType;
import app.model.DeveloperInfo;
import app.model.HomeResponse;
import app.model.Novel;
import app.storage.db.DatabaseHelper;

import java.util.List;

public class ChapterViewModel extends ViewModel {

    /**
     * Holds the DatabaseHelper passed to setRepository; it is null until then.
     */
    public DatabaseHelper repository;

    public MutableLiveData<String> searchQuery = new MutableLiveData<>();
    public MutableLiveData<HomeResponse> searchResult = new MutableLiveData<>();
    // Each new query value re-runs the matching database read
    public LiveData<List<Novel>> storyResults = Transformations.map(searchQuery, new androidx.arch.core.util.Function() {
        @Override
        public Object apply(Object o) {
            String input = (String) o;
            // The raw query text goes through repository.query, and the read method turns the
            // result into story objects. The chapter and author mappings below follow the same two
            // steps with readChapters and readApps.
            return repository.readStories(repository.query(input));
        }
    });

    public MutableLiveData<String> chapterQuery = new MutableLiveData<>();
    public LiveData<List<Chapter>> chapterResults = Transformations.map(chapterQuery, new androidx.arch.core.util.Function() {
        @Override
        public Object apply(Object o) {
            String input = (String) o;
            return repository.readChapters(repository.query(input));
        }
    });


    public MutableLiveData<String> authorQuery = new MutableLiveData<>();
    public LiveData<List<AppInfo>> authorResults = Transformations.map(authorQuery, new androidx.arch.core.util.Function() {
        @Override
        public Object apply(Object o) {
            String input = (String) o;
            return repository.readApps(repository.query(input));
        }
    });

    // Saves every non-null part of the response to the database
    public LiveData<String> resultStatus = Transformations.map(searchResult, new androidx.arch.core.util.Function() {
        @Override
        public Object apply(Object o) {
            HomeResponse input = (HomeResponse) o;
            // A null response saves nothing but still yields the status text.
            if (input != null) {
                List<Novel> items = input.items;
                List<Chapter> chapters = input.chapters;
                List<ContentType> types = input.types;
                List<CategoryInfo> categories = input.categories;
                List<AppInfo> apps = input.apps;
                DeveloperInfo info = input.info;

                // Chapters are written first, then stories, content types, categories, apps and
                // finally the developer info. Each list is saved one element at a time.
                if (chapters != null) {
                    for (Chapter verse : chapters) {
                        repository.saveChapter(verse);
                    }
                }

                if (items != null) {
                    for (Novel song : items) {
                        repository.saveStory(song);
                    }
                }

                if (types != null) {
                    for (ContentType type : types) {
                        repository.saveStoryType(type);
                    }
                }

                if (categories != null) {
                    for (CategoryInfo category : categories) {
                        repository.saveCategory(category);
                    }
                }

                if (apps != null) {
                    for (AppInfo app : apps) {
                        repository.saveApp(app);
                    }
                }

                if (info != null) {
                    repository.saveDevInfo(info);
                }
            }

            // The same status string is returned for every input, so observers learn only that a
            // save pass ran, not what it stored.
            return " Success ";
        }
    });

    public void setSearchResult(HomeResponse searchResult) {
        // setValue must be called on the main thread. While getResultStatus has an observer, the
        // saves run within this call.
        this.searchResult.setValue(searchResult);
    }

    public void setRepository(DatabaseHelper repository) {
        this.repository = repository;
    }

    public void setAuthorQuery(String query) {
        this.authorQuery.setValue(query);
    }

    public void setSearchQuery(String query) {
        this.searchQuery.setValue(query);
    }

    public LiveData<List<AppInfo>> getAuthorResults() {
        return authorResults;
    }

    public void setChapterQuery(String query) {
        this.chapterQuery.setValue(query);
    }

    public LiveData<List<Chapter>> getChapterResults() {
        return chapterResults;
    }

    public LiveData<List<Novel>> getStoryResults() {
        return storyResults;
    }

    public LiveData<String> getResultStatus() {
        return resultStatus;
    }
}
