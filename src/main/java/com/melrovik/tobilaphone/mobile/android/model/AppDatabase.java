package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.OrmaDatabaseBuilderBase;
import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.migration.ManualStepMigration;
import com.github.gfx.android.orma.migration.OrmaMigration;
import com.github.gfx.android.orma.migration.SchemaDiffMigration;
import com.github.gfx.android.orma.migration.TraceListener;
import com.github.gfx.android.orma.OrmaConnection;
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
   * Every table the database is built with; build() hands this same list to OrmaConnection, so a
   * table missing here is not part of the database.
   */
  public static final List<Schema<?>> tables = Arrays.asList(
    YellowPageCacheTable.INSTANCE
    , PositiveFeedbackTable.INSTANCE
    , CallLogSchema.INSTANCE
    , MyListNumberTable.INSTANCE
    , CallerIdSchema.INSTANCE
    , JunkSmsTable.INSTANCE
    , MonthlyReportTable.INSTANCE
    , NewsItemTable.INSTANCE
  );

  public final OrmaConnection connection;

  public AppDatabase(@NonNull OrmaConnection connection)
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
  public static final class Builder extends OrmaDatabaseBuilderBase<Builder>
  {
    public Builder(Context context)
    {
      super(context);
    }

    public final AppDatabase build()
    {
      List<Schema<?>> tables = AppDatabase.tables;
      OrmaMigration engine = this.migrationEngine;
      // An engine already stored in migrationEngine is used as is, and nothing below runs.
      if (engine == null)
      {
        if (engine != null)
        {
          throw new IllegalArgumentException("migrationEngine is already set");
        }

        // migrationBuilder is created only when unset, so values set on it earlier are kept,
        // except traceListener and the schema hash, which the next two lines always overwrite.
        if (this.migrationBuilder == null)
        {
          this.migrationBuilder = new OrmaMigration.Builder(this.context);
        }

        OrmaMigration.Builder engineBuilder = this.migrationBuilder;
        engineBuilder.traceListener = TraceListener.EMPTY;
        engineBuilder.schemaHashForSchemaDiff = "A0CDE42DBB78B5ADC14833EAE60BF801D06606C30615BCAEA75F321F705E4584";
        // A version of 0 means unset and is replaced by versionCode; a versionCode of 0 is stored
        // as 1, so manualStepMigrationVersion never stays 0.
        if (engineBuilder.manualStepMigrationVersion == 0)
        {
          int databaseVersion = OrmaMigration.getPackageInfo(engineBuilder.context).versionCode;
          if (databaseVersion == 0)
            databaseVersion = 1;

          engineBuilder.manualStepMigrationVersion = databaseVersion;
        }

        if (engineBuilder.schemaHashForSchemaDiff == null)
        {
          throw new IllegalStateException("You must set OrmaDatabase.SCHEMA_HASH to schemaHashForSchemaDiffMigration.");
        }

        // Storing the engine in migrationEngine lets a later build() reuse it.
        this.migrationEngine = new OrmaMigration(
          new ManualStepMigration(
            engineBuilder.context,
            engineBuilder.manualStepMigrationVersion,
            engineBuilder.manualStepMigrationSteps,
            engineBuilder.traceListener),
          new SchemaDiffMigration(
            engineBuilder.context,
            engineBuilder.schemaHashForSchemaDiff,
            engineBuilder.traceListener),
          engineBuilder.traceListener);
      }

      return new AppDatabase(
        new OrmaConnection(
          this,
          tables));
    }
  }
}
