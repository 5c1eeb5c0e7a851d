package com.melrovik.tobilaphone.mobile.android.model;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
   * Database class to access the tables.
   *   Build this class using {@link AppDatabase.Builder}.
   */
public final class AppDatabase
{

  /**
   * Every table the database is built with; build() hands this same list to p.f, so a table
   * missing here is not part of the database.
   */
  public static final List<i.i_2<?>> tables = Arrays.asList(
    YellowPageCacheTable.INSTANCE
    , PositiveFeedbackTable.INSTANCE
    , CallLogSchema.INSTANCE
    , MyListNumberTable.INSTANCE
    , CallerIdSchema.INSTANCE
    , JunkSmsTable.INSTANCE
    , ContactSort.INSTANCE
    , NewsItemTable.INSTANCE
  );

  public final p.f connection;

  public AppDatabase(@NonNull p.f connection)
  {
    this.connection = connection;
  }

  /**
   * Returns a new {@link ModelSaver} for {@link MyListNumberTable}.
   */
  @NonNull
  public final ModelSaver createSession()
  {
    // Each call returns a new ModelSaver on the same connection, always bound to
    // MyListNumberTable.
    return new ModelSaver(this.connection, MyListNumberTable.INSTANCE, 2);
  }

  /**
   * Builds an {@link AppDatabase}, setting up the migration engine when none is set.
   */
  public static final class Builder extends i.f<Builder>
  {
    public Builder(Context context)
    {
      super(context);
    }

    public final AppDatabase build()
    {
      List<i.i_2<?>> tables = AppDatabase.tables;
      m.g engine = this.d;
      // An engine already stored in d is used as is, and nothing below runs.
      if (engine == null)
      {
        if (engine != null)
        {
          throw new IllegalArgumentException("migrationEngine is already set");
        }

        // g is created only when unset, so values set on it earlier are kept, except d and c,
        // which the next two lines always overwrite.
        if (this.g == null)
        {
          this.g = new m.g.a_2(this.a);
        }

        m.g.a_2 engineBuilder = this.g;
        engineBuilder.d = m.l_2.a;
        engineBuilder.c = "A0CDE42DBB78B5ADC14833EAE60BF801D06606C30615BCAEA75F321F705E4584";
        // A version of 0 means unset and is replaced by versionCode; a versionCode of 0 is stored
        // as 1, so b never stays 0.
        if (engineBuilder.b == 0)
        {
          int databaseVersion = m.a_2.a(engineBuilder.a).versionCode;
          if (databaseVersion == 0)
            databaseVersion = 1;

          engineBuilder.b = databaseVersion;
        }

        if (engineBuilder.c == null)
        {
          throw new IllegalStateException("You must set OrmaDatabase.SCHEMA_HASH to schemaHashForSchemaDiffMigration.");
        }

        // Storing the engine in d lets a later build() reuse it.
        this.d = new m.g(
          new m.d(
            engineBuilder.a,
            engineBuilder.b,
            engineBuilder.e,
            engineBuilder.d),
          new m.j_2(
            engineBuilder.a,
            engineBuilder.c,
            engineBuilder.d),
          engineBuilder.d);
      }

      return new AppDatabase(
        new p.f(
          this,
          tables));
    }
  }
}
